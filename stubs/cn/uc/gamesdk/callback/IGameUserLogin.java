// Stand-in for the UC game SDK: only what the game calls.
package cn.uc.gamesdk.callback;

public interface IGameUserLogin {
    GameUserLoginResult process(String userName, String password);
}
