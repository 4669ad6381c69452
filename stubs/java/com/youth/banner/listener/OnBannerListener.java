// Stand-in for the Banner 1.4 library (com.youth.banner): a small working replacement.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
