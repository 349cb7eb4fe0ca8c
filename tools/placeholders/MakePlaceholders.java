/*
 * MakePlaceholders - writes the app's placeholder drawables (plain shapes with a short
 * Chinese word) into res/drawable/ as small PNGs. No real artwork is used.
 *
 * What it makes (file name = drawable name + ".png"):
 *   - a/b state pairs (a = off/released: light grey fill, dark text;
 *                      b = on/pressed: strong colour fill, white text), same word on both:
 *       tab icons      p_image_1a/1b .. p_image_4a/4b           64x64 rounded rectangles
 *       back button    p_image_backa / p_image_backb            64x64
 *       home buttons   bt_wya/b, bt_tga/b, bt_xxfla/b, bt_homepage1a/1b .. 8a/8b   96x96
 *       property page  wy1a/wy1b .. wy12a/wy12b                 96x96
 *   - carousel pictures show_m1, menu_viewpager_1 .. _5         320x160, six distinct colours
 *   - text-button backgrounds paybox (white fill, grey border) and paybox1 (light orange
 *     fill, orange border), no word
 *   - layout-only single images: back_image (same look as p_image_backa), yp_a .. yp_l
 *     (yellow-page categories), tel_icon, phone_true (green circle with a tick),
 *     user_icon (circle)
 *
 * Text uses the CJK font "WenQuanYi Micro Hei" (Debian: apt-get install fonts-wqy-microhei),
 * falling back to the logical font "SansSerif" if it is not installed. The font size is
 * fitted to the image; 4+ character words on small images are split over two lines.
 *
 * Run from the repository root (/work/main):
 *     java tools/placeholders/MakePlaceholders.java
 * Java 17, java.awt + javax.imageio only.
 */

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class MakePlaceholders {

    static final String CJK_FAMILY = "WenQuanYi Micro Hei";
    static final String FALLBACK_FAMILY = Font.SANS_SERIF;
    static String family;

    static final File OUT = new File("res/drawable");

    // "a" (off/released) look
    static final Color OFF_FILL = new Color(0xE0E0E0);
    static final Color OFF_TEXT = new Color(0x333333);
    static final Color WHITE = Color.WHITE;

    enum Shape { ROUND_RECT, CIRCLE }

    static int count = 0;

    public static void main(String[] args) throws IOException {
        String[] fams = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        family = Arrays.asList(fams).contains(CJK_FAMILY) ? CJK_FAMILY : FALLBACK_FAMILY;
        System.out.println("Font family: " + family);
        if (!OUT.isDirectory() && !OUT.mkdirs()) {
            throw new IOException("cannot create " + OUT);
        }

        // Tab icons (64x64), b = orange
        String[] tabs = {"首页", "周边", "便民", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            pair("p_image_" + (i + 1), tabs[i], 64, 64, new Color(0xFF7F00));
        }

        // Back button pair (64x64) and layout-only back_image (same as the "a" look)
        pair("p_image_back", "返回", 64, 64, new Color(0x1E88E5));
        single("back_image", "返回", 64, 64, Shape.ROUND_RECT, OFF_FILL, OFF_TEXT, null);

        // Carousel (320x160), six distinct colours
        Color[] carousel = {
            new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5),
            new Color(0xFB8C00), new Color(0x8E24AA), new Color(0x00897B)
        };
        single("show_m1", "轮播1", 320, 160, Shape.ROUND_RECT, carousel[0], WHITE, null);
        for (int i = 1; i <= 5; i++) {
            single("menu_viewpager_" + i, "轮播" + (i + 1), 320, 160, Shape.ROUND_RECT,
                    carousel[i], WHITE, null);
        }

        // Home page buttons (96x96)
        Color homeOn = new Color(0xE65100);
        pair("bt_wy", "物业", 96, 96, homeOn);
        pair("bt_tg", "团购", 96, 96, homeOn);
        pair("bt_xxfl", "分类信息", 96, 96, homeOn);
        String[] home = {"缴物业费", "外卖", "解锁", "优惠", "话费充值", "E代驾", "投诉", "留言"};
        for (int i = 0; i < home.length; i++) {
            pair("bt_homepage" + (i + 1), home[i], 96, 96, new Color(0xD81B60));
        }

        // Property page buttons (96x96)
        String[] wy = {"交物业费", "交电费", "交水费", "交燃气费", "设施报修", "物品租赁",
                       "保洁服务", "快递收发", "投诉意见", "失物招领", "物业留言", "更多"};
        for (int i = 0; i < wy.length; i++) {
            pair("wy" + (i + 1), wy[i], 96, 96, new Color(0x1565C0));
        }

        // Face-value box backgrounds (no word)
        single("paybox", null, 120, 60, Shape.ROUND_RECT, WHITE, null, new Color(0x9E9E9E));
        single("paybox1", null, 120, 60, Shape.ROUND_RECT, new Color(0xFFE0B2), null, new Color(0xFF8F00));

        // Yellow-page categories yp_a .. yp_l (96x96)
        String[] yp = {"家政", "保洁", "洗衣", "搬家", "送水", "管道", "空调", "家电", "电脑", "家具", "房屋", "租车"};
        Color[] ypColors = {
            new Color(0xE53935), new Color(0xD81B60), new Color(0x8E24AA), new Color(0x5E35B1),
            new Color(0x3949AB), new Color(0x1E88E5), new Color(0x0288D1), new Color(0x00897B),
            new Color(0x43A047), new Color(0x689F38), new Color(0xEF6C00), new Color(0x6D4C41)
        };
        for (int i = 0; i < yp.length; i++) {
            single("yp_" + (char) ('a' + i), yp[i], 96, 96, Shape.ROUND_RECT, ypColors[i], WHITE, null);
        }

        // Misc layout-only images
        single("tel_icon", "拨打", 64, 64, Shape.ROUND_RECT, new Color(0x2E7D32), WHITE, null);
        tick("phone_true", 48, new Color(0x43A047));
        single("user_icon", "头像", 96, 96, Shape.CIRCLE, new Color(0x78909C), WHITE, null);

        System.out.println("Wrote " + count + " PNGs to " + OUT.getPath());
    }

    /** Writes name+"a" (light grey, dark text) and name+"b" (onColor fill, white text). */
    static void pair(String name, String word, int w, int h, Color onColor) throws IOException {
        single(name + "a", word, w, h, Shape.ROUND_RECT, OFF_FILL, OFF_TEXT, null);
        single(name + "b", word, w, h, Shape.ROUND_RECT, onColor, WHITE, null);
    }

    static Graphics2D begin(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        return g;
    }

    /** One solid shape with an optional border and an optional centred word. */
    static void single(String name, String word, int w, int h, Shape shape,
                       Color fill, Color text, Color border) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(img);
        float inset = border != null ? 1.5f : 1f;
        java.awt.Shape s;
        if (shape == Shape.CIRCLE) {
            s = new Ellipse2D.Float(inset, inset, w - 2 * inset, h - 2 * inset);
        } else {
            float arc = Math.min(w, h) * 0.25f;
            s = new RoundRectangle2D.Float(inset, inset, w - 2 * inset, h - 2 * inset, arc, arc);
        }
        g.setColor(fill);
        g.fill(s);
        if (border != null) {
            g.setColor(border);
            g.setStroke(new BasicStroke(3f));
            g.draw(s);
        }
        if (word != null) {
            drawWord(g, word, w, h, text, shape == Shape.CIRCLE ? 0.68 : 0.80);
        }
        g.dispose();
        write(img, name);
    }

    /** Centres the word, fitting the font size; splits 4+ chars into two lines on small images. */
    static void drawWord(Graphics2D g, String word, int w, int h, Color color, double frac) {
        String[] lines;
        int cps = word.codePointCount(0, word.length());
        if (cps >= 4 && w < 200) {
            int mid = word.offsetByCodePoints(0, (cps + 1) / 2);
            lines = new String[] {word.substring(0, mid), word.substring(mid)};
        } else {
            lines = new String[] {word};
        }
        double maxW = w * frac;
        double maxH = h * frac;
        int size = (int) Math.round(h * 0.6);
        Font font;
        FontMetrics fm;
        while (true) {
            font = new Font(family, Font.BOLD, size);
            fm = g.getFontMetrics(font);
            int widest = 0;
            for (String l : lines) widest = Math.max(widest, fm.stringWidth(l));
            int lineH = fm.getAscent() + fm.getDescent();
            if ((widest <= maxW && lineH * lines.length <= maxH) || size <= 8) break;
            size--;
        }
        g.setFont(font);
        g.setColor(color);
        int lineH = fm.getAscent() + fm.getDescent();
        int total = lineH * lines.length;
        int y = (h - total) / 2 + fm.getAscent();
        for (String l : lines) {
            int x = (w - fm.stringWidth(l)) / 2;
            g.drawString(l, x, y);
            y += lineH;
        }
    }

    /** Green circle with a white tick (drawn as a path, so it needs no glyph). */
    static void tick(String name, int size, Color fill) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = begin(img);
        g.setColor(fill);
        g.fill(new Ellipse2D.Float(1, 1, size - 2, size - 2));
        Path2D.Float p = new Path2D.Float();
        p.moveTo(size * 0.27, size * 0.52);
        p.lineTo(size * 0.44, size * 0.69);
        p.lineTo(size * 0.74, size * 0.34);
        g.setColor(WHITE);
        g.setStroke(new BasicStroke(size * 0.11f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(p);
        g.dispose();
        write(img, name);
    }

    static void write(BufferedImage img, String name) throws IOException {
        File f = new File(OUT, name.toLowerCase() + ".png");
        ImageIO.write(img, "png", f);
        count++;
    }
}
