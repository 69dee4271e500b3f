package br.com.velranor.framework.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;

/**
 * Classe de ajuda para carregar as imagens quando se usa o TextView para renderizar HTML
 */
public class AssetImageGetter implements Html.ImageGetter {
    private AssetManager mAssets;

    public AssetImageGetter(AssetManager assets) {
        mAssets = assets;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Stays null when the asset cannot be opened or decoded.
        Drawable d = null;
        try
        {
            Bitmap bitmap = null;
            System.out.println(source);
            // The source is resolved relative to the assets root.
            InputStream in = mAssets.open(source);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            d = new BitmapDrawable(bitmap);
            // Html draws the drawable within its bounds, so they take the image's size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return d;
    }
}
