/*
 * A guide page whose background image comes from the "imageRes" argument and whose button opens
 * the URL typed into the edit field in WebViewActivity.
 */
package com.syrodex.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.android.R;
import com.syrodex.android.activity.webview.WebViewActivity;

import net.quamebex.base.fragment.BaseFragment;

public class GuideFragment extends BaseFragment {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView() {
        // getArguments() must not be null here, and a missing "imageRes" key yields 0, which
        // leaves the layout with no background.
        int imageRes=getArguments().getInt("imageRes");
        llBg.setBackgroundResource(imageRes);
    }

    @Override
    protected void initData() {

    }

    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.btn_open)
    Button btnOpen;

    @OnClick({R.id.btn_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                Intent intent=new Intent(getActivity(), WebViewActivity.class);
                // The typed text is trimmed and sent under the "web_view_url" extra, and an empty
                // field still launches the activity.
                intent.putExtra("web_view_url",etUrl.getText().toString().trim());
                startActivity(intent);
                break;

        }

    }

}
