// Stand-in for zxing's CaptureFragment (not published): instead of a camera it shows a field for
// the code the camera would read and a button that hands that code, as a decoded Result, to the
// hosting activity's OnFragmentInteractionListener.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
    }

    private OnFragmentInteractionListener mListener;
    private EditText mCodeView;

    public static CaptureFragment newInstance() {
        return new CaptureFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mCodeView = new EditText(getContext());
        mCodeView.setHint("付款码");
        mCodeView.setSingleLine();
        Button scan = new Button(getContext());
        scan.setText("扫描");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCodeView.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && mListener != null) {
                    mListener.handleDecode(new Result(code, null, null, BarcodeFormat.CODE_128), null, 1f);
                }
            }
        });
        layout.addView(mCodeView);
        layout.addView(scan);
        return layout;
    }

    /**
     * Clears the field after the delay, ready for the next code.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (mCodeView != null) {
            mCodeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCodeView.setText("");
                }
            }, delayMS);
        }
    }
}
