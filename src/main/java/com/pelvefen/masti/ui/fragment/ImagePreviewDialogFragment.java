/*
 * Shows a local image file full screen in a dialog and closes it with a close button. The file
 * path comes from the fragment arguments under "EXTRA_IMAGE_PATH" and is read in onCreate, so the
 * arguments must be set before the dialog is shown. onCreateDialog applies the full-screen style,
 * onViewCreated loads the file through Glide, and onActivityCreated stretches the window.
 */
package com.pelvefen.masti.ui.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.pelvefen.masti.R;

import java.io.File;

public class ImagePreviewDialogFragment extends DialogFragment {

    private String imagePath;
    private ImageView imageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both width
        // and height.
        window.setLayout(-1, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() returns null if no Bundle was set, and this line would then throw.
        imagePath = args.getString("EXTRA_IMAGE_PATH");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentImagePreview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.previewImage);

        view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button work even after the host has saved its
                // instance state.
                dismissAllowingStateLoss();
            }
        });
        Glide.with(getActivity()).load(Uri.fromFile(new File(imagePath))).into(imageView);
    }
}
