// Stand-in for the UC game SDK: only what the game calls.
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
