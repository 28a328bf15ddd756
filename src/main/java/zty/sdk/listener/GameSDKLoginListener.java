package zty.sdk.listener;

/**
 * Login outcome for the game: success carries the user id, the login account, the VIP level and the
 * session sign.
 */
public interface GameSDKLoginListener {
    void onLoginSucess(String usn, String nickname, int pay, String token);
    void onLoginCancelled();
    void onLogoutSucess();
}
