// Stand-in written for this project for the AndroidPdfViewer library (not that library's code).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the first page of a PDF asset, rendered with PdfRenderer. When no page can be rendered,
 * it shows a plain white page with the asset's name. Either view has the asset's name as its
 * content description.
 */
public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String mAssetName;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        public void load() {
            removeAllViews();
            Bitmap page = null;
            try {
                page = renderFirstPage(mAssetName);
            } catch (Exception | LinkageError e) {
                // Not readable or not renderable: the blank page below is shown instead.
            }
            View view;
            if (page != null) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(page);
                view = image;
            } else {
                TextView blank = new TextView(getContext());
                blank.setBackgroundColor(Color.WHITE);
                blank.setTextColor(Color.BLACK);
                blank.setGravity(Gravity.CENTER);
                blank.setText(mAssetName);
                view = blank;
            }
            view.setContentDescription(mAssetName);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private Bitmap renderFirstPage(String assetName) throws Exception {
        File file = new File(getContext().getCacheDir(), assetName);
        try (InputStream in = getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            if (renderer.getPageCount() < 1) return null;
            try (PdfRenderer.Page page = renderer.openPage(0)) {
                if (page.getWidth() < 1 || page.getHeight() < 1) return null;
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        }
    }
}
