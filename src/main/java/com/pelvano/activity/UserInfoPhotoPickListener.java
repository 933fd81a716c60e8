/*
 * Click handler for the photo chooser popup. Both buttons close the popup first. One then launches
 * the camera, writing to a temp image file with request code 4; the other opens the gallery picker
 * with request code 1.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pelvano.util.ImageUtils;

class UserInfoPhotoPickListener implements View.OnClickListener {

    final Act_UserInfo activity;


    UserInfoPhotoPickListener(Act_UserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                activity.popupWindow.dismiss();
                // Errors from creating the temp file or starting the camera are printed and
                // swallowed, so the tap only closes the popup.
                try {
                    Uri imageUri = Uri.fromFile(ImageUtils.getTempImageFile());
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(takePictureIntent, 4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_pick_photo:
                activity.popupWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }
}
