// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerClickListener): told which image was tapped; the
// position counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
