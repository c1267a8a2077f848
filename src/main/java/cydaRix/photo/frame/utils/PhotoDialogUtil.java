/*
 * Dialog that shows the image stored in a given file, decoded in full on the calling thread.
 */
package cydaRix.photo.frame.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public class PhotoDialogUtil extends Dialog {

    public PhotoDialogUtil(Context context, File file) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(FunctionUtil.getBitmapFromFile(file.getPath()));
        setContentView(imageView);
    }
}
