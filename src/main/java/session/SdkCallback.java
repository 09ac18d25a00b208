package session;

/**
 * SdkHelper 的回调
 */
public interface SdkCallback {
    void onResult(int code);
}
