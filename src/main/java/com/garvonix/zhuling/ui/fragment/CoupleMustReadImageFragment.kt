/*
 * Shows one image at its original size, taken from a string passed in through newInstance. The
 * string is stored in the arguments under "image" and read back in initViews, where Glide loads
 * only its first comma-separated entry.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.garberio.appcore.ui.base.BaseFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

/**
 * A simple Fragment subclass.
 * @description: 加载图片
 */
class CoupleMustReadImageFragment : BaseFragment(), View.OnClickListener {

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    companion object {

        /**
         * Passing the string in arguments rather than a field keeps it when the fragment is
         * recreated.
         */
        fun newInstance(picture: String): CoupleMustReadImageFragment {
            val fragment = CoupleMustReadImageFragment()
            val bundle = Bundle()
            bundle.putString("image", picture)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_couple_must_read_image
    }

    override fun initViews() {
        // Missing arguments or a missing key fall back to an empty string, so split never sees
        // null; for "a.jpg,b.jpg" Glide loads "a.jpg".
        val string = arguments?.getString("image", "") ?: ""

        // only the first of the comma-separated images is shown
        Glide.with(this)
            .load(string.split(",")[0])
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(requireView().findViewById<ImageView>(R.id.image_iv))
    }

    override fun onClick(v: View) {
    }
}
