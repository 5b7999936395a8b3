package com.pelralia.fuhuishun.widget;

import android.app.Activity;
import android.content.Intent;

import com.pelralia.fuhuishun.utils.ImagePicker;

/**
 * The ImagePicker used for avatars: camera or gallery, the picked file's path goes to onCrop.
 * The extra names are those the avatar screens call.
 */
public class AvatarPhotoPicker extends ImagePicker {

    /**
     * Adds nothing to OnCropListener; it only gives the avatar screens a type to name.
     */
    public interface AvatarCropListener extends ImagePicker.OnCropListener {
    }

    public AvatarPhotoPicker(Activity activity, AvatarCropListener cropListener) {
        super(activity, cropListener);
    }

    public void takePhoto() {
        openCamera();
    }

    public void pickFromAlbum() {
        openGallery();
    }

    /**
     * Same as pickFromAlbum; both open the gallery.
     */
    public void openAlbum() {
        openGallery();
    }

    /**
     * The activity forwards its own onActivityResult here so ImagePicker receives the camera or
     * gallery result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
