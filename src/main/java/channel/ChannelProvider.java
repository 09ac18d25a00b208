/*
 * Gives the channel id from the app manifest's "channel" meta-data through PackageManager, and
 * falls back to DEFAULT_CHANNEL when the context is null, the value is missing or empty, or the
 * lookup throws.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：应用 manifest 的 meta-data "channel"，没有时为默认渠道。
 * 渠道号也作为分销链接的 pid，不能为空。
 */
public class ChannelProvider {

    public static final String META_CHANNEL = "channel";
    public static final String DEFAULT_CHANNEL = "mm_0_0_0";

    private ChannelProvider() {
    }

    public static String getChannel(Context context) {
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info == null ? null : info.metaData;
                Object value = meta == null ? null : meta.get(META_CHANNEL);
                // Any meta-data type is accepted through toString; a numeric value 123 gives
                // "123".
                if (value != null && value.toString().length() > 0) {
                    return value.toString();
                }
            } catch (Exception e) {
                // 没有 meta-data 时用默认渠道
            }
        }
        return DEFAULT_CHANNEL;
    }
}
