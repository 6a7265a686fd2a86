package com.talrenia.engine.graphics;

import com.talrenia.canvas.image.ImageResource;
import com.talrenia.core.graphics.Font;

/**
 * The drawing surface. Colours are ARGB ints; anchors and styles are the text alignment codes
 * CanvasRenderer takes.
 */
public interface Canvas {
    void begin();

    void end();

    void setShader(int i);

    void dispose();

    int getTranslateX();

    int getTranslateY();

    int getScreenWidth();

    int getScreenHeight();

    Font getDefaultFont();

    void drawRegion(ImageResource region, float xx, float yy, int realX, int realY, int width, int height, int rotate, float px, float py, float angle, float scaleX, float scaleY, byte flags);

    int getClipX();

    int getClipY();

    int getClipWidth();

    int getClipHeight();

    int getBoundsX();

    int getBoundsY();

    int getBoundsWidth();

    int getBoundsHeight();

    void translate(int x, int y);

    void clipRect(int x, int y, int width, int height);

    void setClip(int x, int y, int width, int height);

    void setBounds(int x, int y, int width, int height);

    void resetClip();

    void flush();

    void clear(int color);

    void setFont(Font font);

    Paint getPaint();

    void setPaint(Paint paint);

    void setColor(int color);

    void setAlpha(int alpha);

    void setColorAlpha(int color);

    void setSecondaryColor(int color);

    void drawLine(int x1, int y1, int x2, int y2, int thickness);

    void fillRect(int x, int y, int width, int height);

    void drawRect(int x, int y, int width, int height);

    void drawArc(int x, int y, int radius, int initialAngle, int nSegments, boolean clockwise);

    void drawOutlinedText(String s, int x, int y, int anchor, int outlineColor, int fillColor);

    void drawTextAt(String s, int x, int y, int maxwidth, int anchor);

    void drawText(String s, int x, int y, int anchor);

    void drawTextOutline(String text, int x, int y, int maxwidth, int maxheight, int style);
}
