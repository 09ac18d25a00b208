package session;

/**
 * 持有 SdkCallback 的简单对象
 */
public class SdkHelper {

    private final SdkCallback callback;

    private SdkHelper(SdkCallback callback) {
        this.callback = callback;
    }

    public static SdkHelper create(SdkCallback callback) {
        return new SdkHelper(callback);
    }
}
