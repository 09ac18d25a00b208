package session;

/**
 * SdkHelper 的回调
 */
public interface SdkCallback {
}
