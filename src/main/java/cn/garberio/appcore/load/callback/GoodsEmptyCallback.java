/*
 * Returns layout_empty_goods as the view layout for this Callback.
 */
package cn.garberio.appcore.load.callback;

import cn.garberio.appcore.R;

public class GoodsEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_goods;
    }
}
