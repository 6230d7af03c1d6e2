/*
 * Returns layout_message_empty as the view layout for this Callback.
 */
package cn.garberio.appcore.load.callback;

import cn.garberio.appcore.R;

public class MessageEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_message_empty;
    }
}
