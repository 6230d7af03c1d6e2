/*
 * Returns layout_timeout as the view layout for this Callback.
 */
package cn.garberio.appcore.load.callback;

import cn.garberio.appcore.R;

public class TimeoutCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_timeout;
    }
}
