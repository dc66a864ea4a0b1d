/*
 * Draws text on a custom View using a bitmap font sheet made of 13×22 pixel cells: digits sit in
 * the top row, uppercase letters start 22 px down and lowercase letters 88 px down, with ten cells
 * per row. Construction decodes the sheet, works out the scaled on-screen cell size from
 * resources, reads the XML attributes and lays out the initial text. layoutText measures each
 * line's width and the overall width and height. onMeasure and onDraw both read those
 * measurements. onDraw places the whole block by gravity and each line by align, then copies one
 * sheet cell per character into a destination rectangle that moves along like a pen. Characters
 * other than ASCII letters, digits, the two kinds of space and newline take no width and are not
 * drawn.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

// CHECKSTYLE:OFF

/**
 * {@link Bitmap}で指定された文字パターンでテキストを描画させるビューです。.
 *
 */
public class BitmapTextView extends View {

    /**
     * テキストを構成するビットマップのデコードオプション.
     */
    private static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();
    static {
        // Purgeable bitmaps let the system reclaim pixel memory, and ARGB_4444 stores 16 bits per
        // pixel, half the size of ARGB_8888.
        DECODE_OPTIONS.inPurgeable = true;
        DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }

    /**
     * テキスト表示に使用するビットマップです。
     * @note このビットマップはView生成時に一度だけデコードされます。
     */
    private Bitmap fontBitmap = null;

    /** 表示するテキストです。. */
    private String text = null;

    /** 描画に使用するペイントです。. */
    private Paint paint = new Paint();

    /**
     * フォントシート上の転送元矩形です。
     */
    private Rect glyphSrc = new Rect(0, 0, 13, 22);

    /**
     * 描画先の矩形です。
     */
    private Rect glyphDst = new Rect(0, 0, 13, 22);

    /**
     * テキストの表示位置の基準です。
     */
    private int gravity = Gravity.LEFT | Gravity.TOP;

    /**
     * テキストの行揃えです。.
     */
    private int align = Gravity.LEFT | Gravity.TOP;

    /**
     * テキストの表示幅です。.
     */
    private int textWidth = 0;

    /** テキストの高さです。. */
    private int textHeight = 0;

    /** 各行の横幅です。. */
    private ArrayList lineWidths = new ArrayList(16);

    /** 行間です。. */
    private int lineSpacing = 0;

    /** 表示倍率です。. */
    private float fontScale = 1.0f;

    /** 文字の横幅です。. */
    private int charWidth = 13;

    /** 文字の縦幅です。. */
    private int charHeight = 22;


    /**
     * フォントシート上の列位置を求めます.
     * @param ch 文字
     * @param first 最初の文字
     * @return 列の（ピクセル単位）位置
     */
    private static int columnOffset(final char ch, final char first) {
        // Cells are 13 px wide and ten to a row, so 'M' (12 past 'A') lands in column 12 % 10 = 2,
        // which is x = 26.
        return ((ch - first) % 10) * 13;
    }

    /**
     * フォントシート上の行位置を求めます.
     * @param ch 文字
     * @param first 最初の文字
     * @param top 基準行
     * @return 行の（ピクセル単位）位置
     */
    private static int rowOffset(final char ch, final char first, final int top) {
        // The row is 22 px tall and counts from top: 'M' gives 12 / 10 = 1, so y = 22 + 22 = 44.
        // The 26 uppercase letters fill three rows (22, 44, 66), which is why lowercase starts at
        // 88.
        return ((ch - first) / 10) * 22 + top;
    }

    /**
     * 行揃えの指定に従って行の開始位置を求めます。.
     * @param base 自身の位置
     * @param wrap 文字列の全体横幅
     * @param width 行の横幅
     * @param align 行揃え指定
     * @return 行揃え後の位置
     */
    private static int alignOffset(final int base, final int wrap,
                                   final int width, final int align) {
        // Only an exact RIGHT or CENTER_HORIZONTAL value moves the line. Any other value,
        // including the LEFT|TOP default or combined flags, leaves it at base.
        int offset = base;
        if (align == Gravity.RIGHT) {
            offset = base + wrap - width;
        } else if (align == Gravity.CENTER_HORIZONTAL) {
            // With wrap 39 (three 13 px chars) and width 26, centering gives base + 19 − 13 = base
            // + 6, and RIGHT gives base + 13.
            offset = base + (wrap >> 1) - (width >> 1);
        }
        return offset;
    }

    /**
     * フォントビットマップのデコードとペイントの初期化を行います。.
     */
    private void initFont() {
        // Decoded once per view; every glyph drawn later is a sub-rectangle of this sheet.
        fontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.co_num02, DECODE_OPTIONS);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // The dimensions are scaled and rounded to whole pixels, so 13 px at rate 1.5 becomes
        // round(19.5) = 20. Float.valueOf throws NumberFormatException if the rate string is not a
        // number.
        float defaultWidth = getResources().getDimension(R.dimen.small_font_width_dip);
        float defaultHeight = getResources().getDimension(R.dimen.small_font_height_dip);
        float scaleRate =  Float.valueOf(getResources().getString(R.string.layout_size_rate));
        defaultWidth = Math.round(defaultWidth * scaleRate);
        defaultHeight = Math.round(defaultHeight * scaleRate);

        fontScale = scaleRate;
        charWidth = (int) defaultWidth;
        charHeight = (int) defaultHeight;
    }

    /**
     * AttributeSetから属性を読み取ります。
     * ペイントの色もこの時点で設定されます。.
     * @param array 読み取り用属性
     */
    private void readAttributes(final TypedArray array) {
        // Indexes follow the order of ChipFrameIds.ATTRS: 0 is the text, 1 the color, 2 the line
        // spacing, 3 the gravity and 4 the align.
        paint.setColor(array.getColor(1, Color.WHITE));
        gravity = array.getInt(3, Gravity.LEFT | Gravity.TOP);
        // Spacing is multiplied by fontScale, so initFont must already have run, as both
        // constructors ensure.
        lineSpacing = Math.round(array.getDimensionPixelSize(2, 0) * fontScale);
        align = array.getInt(4, Gravity.LEFT | Gravity.TOP);
        // layoutText runs after lineSpacing is read, so textHeight includes the spacing.
        layoutText(array.getString(0));
        array.recycle();
    }

    /**
     * フォントシートから文字を描画します。.
     * @param canvas 描画先キャンバス
     * @param offsetX 横オフセット
     * @param offsetY 縦オフセット
     */
    private void drawGlyph(final Canvas canvas, final int offsetX, final int offsetY) {
        // Only the source rectangle jumps to the cell. The destination advances one scaled cell
        // width after each glyph, so glyphDst carries the pen position from call to call.
        glyphSrc.offsetTo(offsetX, offsetY);
        canvas.drawBitmap(fontBitmap, glyphSrc, glyphDst, paint);
        glyphDst.offset(charWidth, 0);
    }

    /**
     * 指定された文字が数値であるか調べます.
     * @param ch 文字
     * @return 数値ならtrue
     */
    private static boolean isDigit(final char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * テキストを解析して行ごとのテキスト横幅と最大横幅を算出します。.
     * @param str 文字列
     */
    private void layoutText(final String str) {
        // A null string clears every measurement, and onDraw then draws nothing.
        text = str;

        if (text != null) {

            lineWidths.clear();
            final int length = text.length();
            int position = 0;
            int lineNum = 0;
            int maxLen = 0;
            for (int i = 0; i < length; ++i) {
                char ch = text.charAt(i);
                // Lines are counted only when they hold at least one drawable or space character.
                // Blank lines add nothing to textHeight, while they still push the drawing down in
                // onDraw.
                if ((isDigit(ch) || isLowerCase(ch) || isUpperCase(ch))) {
                    // A line is counted when its first drawable character or space arrives, so
                    // textHeight covers counted lines only.
                    if (0 >= position) {
                        ++lineNum;
                    }
                    ++position;
                } else if (ch == '　' || ch == ' ') {
                    if (0 >= position) {
                        ++lineNum;
                    }
                    // A full-width space takes two cell widths and an ASCII space takes one.
                    position += ch == ' ' ? 1 : 2;
                } else if (ch == '\n') {
                    // Each newline records the finished line's width, 0 for an empty line, so the
                    // list gets one entry per newline plus the final entry added after the loop.
                    lineWidths.add(charWidth * position);
                    maxLen = maxLen < position ? position : maxLen;
                    position = 0;
                }
            }
            //最後の行の幅を追加します。.
            lineWidths.add(charWidth * position);
            maxLen = maxLen < position ? position : maxLen;
            // For "12\n345", lineWidths is [2·cw, 3·cw], textWidth is 3·cw and textHeight is
            // 2·(charHeight + lineSpacing).
            textWidth = maxLen * charWidth;
            textHeight = (lineNum * (charHeight + lineSpacing));
        } else {
            textWidth = 0;
            textHeight = 0;
            lineWidths.clear();
        }
    }

    /**
     * 指定された文字が小文字であるか調べます.
     * @param ch 文字
     * @return 小文字ならtrue
     */
    private static boolean isLowerCase(char ch) {
        return (ch >= 'a' && ch <= 'z');
    }

    /**
     * 指定された文字が大文字であるか調べます.
     * @param ch 文字
     * @return 大文字ならtrue
     */
    private static boolean isUpperCase(char ch) {
         return (ch >= 'A' && ch <= 'Z');
    }

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param attrs XMLマークアップの属性
     */
    public BitmapTextView(final Context context, final AttributeSet attrs) {
        // initFont must run before readAttributes, because laying out the text needs charWidth,
        // charHeight and fontScale.
        super(context, attrs);
        initFont();
        readAttributes(context.obtainStyledAttributes(attrs, ChipFrameIds.ATTRS));
    }

    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param attrs XMLマークアップの属性
     * @param defStyle スタイル
     */
    public BitmapTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initFont();
        readAttributes(context.obtainStyledAttributes(attrs, ChipFrameIds.ATTRS));
    }

    /**
     * 表示する文字列を設定します.
     * @param str 表示する文字列
     */
    public final void setText(final String str) {
        // Re-measures the text and only requests a redraw; the measured size changes on the next
        // layout pass.
        layoutText(str);
        invalidate();
    }

    @Override
    protected void finalize() {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            final int length = text.length();
            // Both rectangles are reset on every draw, because drawing the previous frame moved
            // them.
            glyphSrc.set(0, 0, 13, 22);
            glyphDst.set(0, 0, charWidth, charHeight);

            int offX = 0;
            int offY = 0;
            // Android packs horizontal gravity in the low four bits and vertical gravity in the
            // next four.
            final int horz = gravity & 0xf;
            if (horz == Gravity.RIGHT) {  //右寄せ
                // If the text is wider than the view, offX goes negative and the start of each
                // line falls outside the view on the left.
                offX = getWidth() - textWidth;
            } else if (horz == Gravity.CENTER_HORIZONTAL) {  //中央寄せ
                offX = (getWidth() >> 1) - (textWidth >> 1);
            }
            final int vert = gravity & 0xf0;
            if (vert == Gravity.BOTTOM) {
                offY = getHeight() - textHeight;
            } else if (vert == Gravity.CENTER_VERTICAL) {
                offY = (getHeight() >> 1) - (textHeight >> 1);
            }
            // Index 0 already positioned the first line, so the first newline reads entry 1.
            int lineID = 1;
            int temp = 0;
            // For non-null text, layoutText always leaves at least one entry, so this block sets
            // the first line's start.
            if (lineWidths.size() > 0) {
                temp = (Integer) lineWidths.get(0);
                glyphDst.offset(alignOffset(offX, textWidth, temp, align), offY);
            }

            for (int i = 0; i < length; ++i) {
                char ch = text.charAt(i);
                if (isDigit(ch)) {
                    // Digits use the top row: '7' maps to x = 7 × 13 = 91.
                    drawGlyph(canvas, (ch - 0x30) * 13, 0);
                } else if (isUpperCase(ch)) {
                    drawGlyph(canvas, columnOffset(ch, 'A'), rowOffset(ch, 'A', 22));
                } else if (isLowerCase(ch)) {
                    drawGlyph(canvas, columnOffset(ch, 'a'), rowOffset(ch, 'a', 88));
                } else if (ch == ' ') {
                    // Spaces move the pen without drawing, matching the widths counted in
                    // layoutText.
                    glyphDst.offset(charWidth, 0);
                } else if (ch == '　') {
                    glyphDst.offset(charWidth << 1, 0);
                } else if (ch == '\n') {
                    temp = (Integer) lineWidths.get(lineID);
                    ++lineID;
                    // The clamp keeps lineID at most the last index; with n newlines the list
                    // holds n + 1 entries, so each read stays in range.
                    lineID = Math.min(lineID, lineWidths.size() - 1);
                    final int dx = alignOffset(offX, textWidth, temp, align);
                    // Every newline, including one ending a blank line, moves the pen down by
                    // charHeight + lineSpacing.
                    glyphDst.offsetTo(dx, glyphDst.top + charHeight + lineSpacing);
                }
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED use the measured text plus
        // padding, and AT_MOST caps that at the offered size.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textWidth + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

}
