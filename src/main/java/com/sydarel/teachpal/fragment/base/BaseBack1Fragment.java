/*
 * Base for screens hosted in Back1Activity that choose their layout from an action string.
 * newInstance maps the action to a subclass and stores it in the arguments, onCreate captures the
 * host activity, onCreateView inflates the layout for that action, and onViewCreated wires the top
 * bar to the fragment's own onClick. It also steps the window alpha one notch per handler message
 * and turns pick and crop results into a file path for the onImageSelected hook, optionally
 * transformed by bitmapType first.
 */
package com.sydarel.teachpal.fragment.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.Utils.BitmapType;
import com.sydarel.teachpal.activity.Back1Activity;
import com.sydarel.teachpal.fragment.BackSelectFragment;
import com.sydarel.teachpal.fragment.BackSelectItemFragment;
import com.sydarel.teachpal.fragment.BackSelectShowFragment;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

public abstract class BaseBack1Fragment extends Fragment implements
        View.OnClickListener {
    protected ImageView backButton;
    protected TextView pushView;
    protected ImageView pushButton;
    protected TextView titleView;

    /**
     * Bounds and step for fadeWindow; alpha holds the value last computed, which can differ from
     * the one applied to the window.
     */
    private float minAlpha, alphaStep;
    private float alpha = 1.0f;

    private Uri imageUri;

    protected Back1Activity activity;

    /**
     * Built on the main looper, so delayed fade messages run on the UI thread, where window
     * attributes are changed.
     */
    protected Handler handler = new BaseBack1FragmentHandler(this, Looper.getMainLooper());
    /**
     * Set by every onActivityResult call, whatever its request or result code.
     */
    protected boolean resultReceived = false;

    /**
     * None passes the picked file's path through as is; any other type decodes, transforms and
     * saves a new file.
     */
    private BitmapType bitmapType = BitmapType.None;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        // Arguments must be set, as newInstance does; an action other than the three below returns
        // a null view, and the framework then skips onViewCreated.
        String action = getArguments().getString("action");
        if ("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM".equals(action)) {
            view = inflater.inflate(R.layout.fragment_user_setting_complete_item,
                    container, false);
        } else if ("com.sydarel.heypal.ACTION_HOME_SELECT_SHOW".equals(action)) {
            view = inflater.inflate(R.layout.fragment_back_list,
                    container, false);
        } else if ("com.sydarel.heypal.ACTION_HOME_SELECT".equals(action)) {
            view = inflater.inflate(R.layout.fragment_back_select, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every layout used here must contain all four top-bar views, since the listeners are
        // attached without null checks.
        backButton = (ImageView) view.findViewById(R.id.view_topbar_iv_back);
        titleView = (TextView) view.findViewById(R.id.view_topbar_tv_title);
        pushView = (TextView) view.findViewById(R.id.view_topbar_tv_push);
        pushButton = (ImageView) view.findViewById(R.id.view_topbar_iv_push);

        backButton.setOnClickListener(this);
        pushView.setOnClickListener(this);
        pushButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof Back1Activity) {
            this.activity = (Back1Activity) activity;
        }
    }

    public static BaseBack1Fragment newInstance(String action, Bundle args) {
        BaseBack1Fragment fragment = null;
        // Only these three actions yield a fragment; the same three strings select the layout in
        // onCreateView.
        if ("com.sydarel.heypal.ACTION_HOME_SELECT".equals(action)) {
            fragment = new BackSelectFragment();
        } else if ("com.sydarel.heypal.ACTION_HOME_SELECT_ITEM".equals(action)) {
            fragment = new BackSelectItemFragment();
        } else if ("com.sydarel.heypal.ACTION_HOME_SELECT_SHOW".equals(action)) {
            fragment = new BackSelectShowFragment();
        }
        if (args == null) {
            args = new Bundle();
        }
        args.putString("action", action);
        fragment.setArguments(args);

        return fragment;
    }

    // steps the window alpha and reschedules itself through the handler
    void fadeWindow() {
        // Each call moves alpha one step and applies it only if it has not crossed minAlpha. With
        // alpha 1.0, minAlpha 0.45 and step 0.1, calls apply about 0.9, 0.8, 0.7, 0.6 and 0.5; the
        // next call computes 0.4, applies nothing and schedules no more, leaving the window at
        // 0.5.
        if (alpha > minAlpha) {
            alpha -= alphaStep;
            if (alpha > minAlpha) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = alpha;
                getActivity().getWindow().setAttributes(lp);

                handler.sendEmptyMessageDelayed(1, 30);
            }
        } else {
            alpha += alphaStep;
            if (alpha < minAlpha) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = alpha;
                getActivity().getWindow().setAttributes(lp);

                handler.sendEmptyMessageDelayed(1, 30);
            }
        }
    }

    protected void setTitle(int resId) {
        // titleView is null until onViewCreated runs, so an earlier call is ignored.
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Unlike setTitle this has no null check and must wait for onViewCreated; hidden means GONE,
     * so the view takes no space.
     */
    protected void setPushVisible(boolean visible) {
        if (visible) {
            pushView.setVisibility(View.VISIBLE);
        } else {
            pushView.setVisibility(View.GONE);
        }
    }

    protected void handleCropResult(int resultCode, Intent data) {
        // Only RESULT_OK is handled; the intent is not read, as the cropped image is taken from
        // imageUri's path.
        if (resultCode == Activity.RESULT_OK) {
            ProgressDialog.showProgress(getActivity(), R.string.dialog_upload);

            // make bitmap
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath(), option);
            if (bitmapType != BitmapType.None) {
                bitmap = Utils.applyBitmapType(bitmap, bitmapType);
                // A failed transform closes the dialog and returns without a toast, unlike
                // handleImageResult.
                if (bitmap == null) {
                    ProgressDialog.dismissProgress();
                    return;
                }
                String filePath = Utils.saveBitmapToFile(bitmap);
                // On success the progress dialog is left open; this method does not dismiss it on
                // that path.
                onImageSelected(filePath);
            } else {
                onImageSelected(imageUri.getPath());
            }
        }
    }

    /**
     * Hook for subclasses, called with the path of either the original image or the transformed
     * copy; the default does nothing.
     */
    protected void onImageSelected(String filePath) {
    }

    protected void handleImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ProgressDialog.showProgress(getActivity(), R.string.dialog_upload);
            // Requires a result intent carrying a content URI and a query that returns at least
            // one row.
            Uri uri = data.getData();
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            cursor.moveToFirst();
            String imgPath = cursor.getString(1); // get path
            cursor.close();

            // make bitmap
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 1;

            TeachPal.log("imgPath:" + imgPath);
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, option);

            if (bitmapType != BitmapType.None) {
                bitmap = Utils.applyBitmapType(bitmap, bitmapType);
                TeachPal.log("  Bitmap:" + bitmap);
                if (bitmap == null) {
                    // Here a failed transform is reported with a short toast before the dialog is
                    // closed.
                    Toast.makeText(getActivity(), R.string.toast_image_error, Toast.LENGTH_SHORT).show();
                    ProgressDialog.dismissProgress();
                    return;
                }
                String filePath = Utils.saveBitmapToFile(bitmap);
                onImageSelected(filePath);
            } else {
                onImageSelected(imgPath);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultReceived = true;

        // Request code 100 is the crop result and 110 the picked image; other codes only set
        // resultReceived.
        if (requestCode == 100) {
            handleCropResult(resultCode, data);
        } else if (requestCode == 110) {
            handleImageResult(resultCode, data);
        }
    }
}
