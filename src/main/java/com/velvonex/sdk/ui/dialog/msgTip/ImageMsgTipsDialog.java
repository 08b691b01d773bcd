/*
 * An empty ImageView is placed under the text, then the download starts. The image fills in only
 * when the file arrives, so the dialog can show before it does.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.utils.ImageUtils;

/**
 * A server message of an image: its title and the image, fetched while the dialog is built.
 */
public class ImageMsgTipsDialog extends PriorityBaseDialog {

    public ImageMsgTipsDialog(Activity activity, PopEntity entity) {
        super(activity);
        ImageView image = new ImageView(activity);
        // Lets the view resize to keep the image's aspect ratio.
        image.setAdjustViewBounds(true);
        setContent(entity.getContent().getTitle(), entity.getContent().getText(), image);
        ImageUtils.downloadImg(activity, entity.getContent().getImageUrl(), (code, result) -> {
            // On any code but 0 the view stays empty. The file is decoded at full size, with no
            // scaling.
            if (code == 0) {
                image.setImageBitmap(BitmapFactory.decodeFile(result.getFile().getPath()));
            }
        });
    }
}
