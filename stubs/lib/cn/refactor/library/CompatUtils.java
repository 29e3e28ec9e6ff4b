// Stand-in for cn.refactor.library.CompatUtils (not served by any registry): dp to pixel conversion.
package cn.refactor.library;

import android.content.Context;

public class CompatUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
