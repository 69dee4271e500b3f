/*
 * Square card that shows a dashboard item's title, an icon looked up by resource name, and a lock
 * badge that the caller shows or hides. Each constructor inflates the same content layout into the
 * card and keeps references to its three child views. Icons come from a shared drawable cache, and
 * that cache is emptied before any click listener runs.
 */
package br.com.velranor.prescricoes.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.velranor.framework.utils.DrawableCache;
import br.com.velranor.prescricoes.R;
import br.com.velranor.prescricoes.entities.models.DashboardItem;

public class DashboardItemCardView extends CardView {
    private TextView mText;
    private ImageView mImage;
    private ImageView mLocker;

    public DashboardItemCardView(Context context) {
        super(context);
        initView();
    }

    public DashboardItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DashboardItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this card as root attaches the layout's views as its children, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard_item_cardview_content, this);

        mText = findViewById(R.id.dashboard_item_label);
        mImage = findViewById(R.id.dashboard_item_image);
        mLocker = findViewById(R.id.locker);
    }

    public void setImage(Drawable image) {
        mImage.setImageDrawable(image);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * item must not be null. Its image string is used as a drawable resource name.
     */
    public void setItem(DashboardItem item) {
        setText(item.getTitle());
        setImage(getIcon(item.getImage()));
    }

    public void showLocker() {
        mLocker.setVisibility(View.VISIBLE);
    }

    public void hideLocker() {
        mLocker.setVisibility(View.GONE);
    }

    /**
     * Resolves the name to a drawable resource id in the app package. getIdentifier returns 0 for
     * an unknown name, and in that case the ic_developer mipmap is used instead.
     */
    public Drawable getIcon(String input) {
        System.gc();
        int id = getResources().getIdentifier(input, "drawable", R.class.getPackage().getName());
        if (id == 0) { id = R.mipmap.ic_developer; }
        return DrawableCache.get(getResources(), id);
    }

    /**
     * Wraps the caller's listener and sets it on the image, the label and the card itself, so a
     * tap on any of them acts the same. l must not be null.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Release cached drawables before handling the click.
                DrawableCache.clear();
                l.onClick(view);
            }
        };

        mImage.setOnClickListener(listener);
        mText.setOnClickListener(listener);
        super.setOnClickListener(listener);
    }

    /**
     * Because the width spec is passed for both dimensions, a card measured 300px wide also comes
     * out 300px tall, whatever its layout height says.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Make height the same as width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
