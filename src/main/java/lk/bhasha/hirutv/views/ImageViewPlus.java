/*
 * An image view that always sizes itself as a 16:9 box from the width it is offered, and loads
 * remote images through Universal Image Loader's shared instance.
 */
package lk.bhasha.hirutv.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewPlus extends AppCompatImageView {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and integer division truncates, so a width of 1080 gives 1080
        // * 9 / 16 = 607.
        setMeasuredDimension(width, width * 9 / 16);

    }

    /**
     * Loads the image through the app's ImageLoader, which must be initialised first.
     */
    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
