/*
 * Clickable span base that draws its text in blue without the default underline; subclasses supply
 * onClick.
 */
package com.pelralia.fuhuishun.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);//设置超链接文字颜色
        ds.setUnderlineText(false);//决定超链接文字要不要加下划线
    }
}
