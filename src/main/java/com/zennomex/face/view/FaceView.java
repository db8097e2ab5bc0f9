package com.zennomex.face.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the preview where found faces would be marked; the face screen only clears it.
 */
public class FaceView extends View {

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearFaces() {
        invalidate();
    }
}
