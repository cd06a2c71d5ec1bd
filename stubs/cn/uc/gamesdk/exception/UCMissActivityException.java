// Stand-in for the UC game SDK: only what the game calls.
package cn.uc.gamesdk.exception;

public class UCMissActivityException extends Exception {
}
