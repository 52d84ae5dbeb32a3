/*
 * Draws each image in memory with shape or band, turns it into PNG bytes with png, and then either
 * writes the bytes to a drawable file or, through image, appends them Base64-encoded as an image
 * element. main then swaps everything from the first <images> to the last </images> in seed.xml
 * for the new block in one greedy regex replace, so the seed file must already hold that element.
 * The font field is set at the start of main, and shape needs it whenever a word is given.
 */
package posserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * Makes the placeholder PNGs: plain shapes in flat colours, with a word on each button that has
 * none; no artwork. Drawn with the JDK's Java2D and the machine's DejaVu Sans Bold. Run from the
 * project's root with {@code java stubs/posserver/Images.java}: it writes the app's image-only
 * buttons to src/main/res/drawable and the stand-in server's images (GetAppImage) into the
 * {@code <images>} element of stubs/posserver/seed.xml.
 */
final class Images {
    private static final Color WHITE = Color.WHITE;
    private static final Color DARK = new Color(30, 30, 30);
    private static final Color GRAY = new Color(190, 190, 190);
    private static Font font;

    /** The home menu's buttons in the seed: their image id, title and colour; the pressed image is id + 1. */
    private static final Object[][] HOME_MENU = {
        {40, "Offers", new Color(200, 40, 40)},
        {42, "About", new Color(120, 120, 120)},
        {44, "Locations", new Color(30, 120, 60)},
        {46, "Web", new Color(40, 90, 180)},
        {48, "Order Now", new Color(210, 100, 10)},
        {50, "Login", new Color(110, 60, 170)},
        {52, "Logout", new Color(140, 75, 40)},
        {54, "Settings", new Color(0, 125, 135)},
        {56, "Device to Store", new Color(60, 70, 90)},
        {58, "I'm Here", new Color(180, 40, 120)},
        {60, "My Orders", new Color(70, 80, 150)},
    };

    public static void main(String[] args) throws Exception {
        font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
        String res = "src/main/res/drawable/";
        Files.write(Path.of(res + "qr.png"), png(shape(96, 96, DARK, false, "Store", WHITE)));
        Files.write(Path.of(res + "thumb_button.png"), png(shape(96, 96, new Color(40, 110, 200), true, "Menu", WHITE)));
        Files.write(Path.of(res + "loyalty_used.png"), png(shape(96, 96, new Color(235, 170, 20), true, "Points", DARK)));
        Files.write(Path.of(res + "loyalty_unused.png"), png(shape(96, 96, GRAY, true, "Points", DARK)));
        Files.write(Path.of(res + "add_green.png"), png(shape(96, 96, new Color(30, 140, 50), false, "Add", WHITE)));
        Files.write(Path.of(res + "add_gray.png"), png(shape(96, 96, GRAY, false, "Add", DARK)));
        Files.write(Path.of(res + "remove_red.png"), png(shape(96, 96, new Color(200, 40, 40), false, "Remove", WHITE)));
        Files.write(Path.of(res + "remove_gray.png"), png(shape(96, 96, GRAY, false, "Remove", DARK)));

        StringBuilder seed = new StringBuilder("<images>\n");
        image(seed, 1, "background", band(36, 64, new Color(250, 240, 225), new Color(235, 215, 190)));
        image(seed, 2, "home background", band(36, 64, new Color(40, 90, 110), new Color(20, 50, 70)));
        image(seed, 3, "logo", shape(64, 64, new Color(230, 120, 40), true, null, null));
        image(seed, 4, "background, large", band(72, 128, new Color(250, 240, 225), new Color(235, 215, 190)));
        image(seed, 5, "home background, large", band(72, 128, new Color(40, 90, 110), new Color(20, 50, 70)));
        image(seed, 20, "offers badge", shape(24, 24, new Color(200, 30, 30), true, null, null));
        image(seed, 30, "menu item", shape(48, 48, new Color(120, 160, 60), true, null, null));
        for (Object[] button : HOME_MENU) {
            int id = (Integer) button[0];
            Color colour = (Color) button[2];
            image(seed, id, button[1] + " button", shape(180, 48, colour, false, (String) button[1], WHITE));
            image(seed, id + 1, button[1] + " button, pressed", shape(180, 48, colour.darker().darker(), false, (String) button[1], WHITE));
        }
        seed.append("  </images>");
        Path seedFile = Path.of("stubs/posserver/seed.xml");
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        text = text.replaceFirst("(?s)<images>.*</images>", java.util.regex.Matcher.quoteReplacement(seed.toString()));
        Files.write(seedFile, text.getBytes(StandardCharsets.UTF_8));
    }

    /** One solid shape (a disc, or a rounded rectangle with a clear edge so that rows stay apart) with the word centred on it. */
    private static BufferedImage shape(int w, int h, Color colour, boolean disc, String word, Color ink) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(colour);
        if (disc) {
            g.fillOval(0, 0, w, h);
        } else {
            int edge = Math.max(2, h / 16);
            g.fillRoundRect(edge, edge, w - 2 * edge, h - 2 * edge, h / 4, h / 4);
        }
        if (word != null) {
            float size = h * 0.4f;
            FontMetrics m;
            do {
                g.setFont(font.deriveFont(size));
                m = g.getFontMetrics();
                size -= 1f;
            } while (m.stringWidth(word) > w * (disc ? 0.8 : 0.88));
            g.setColor(ink);
            g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getAscent() - m.getDescent()) / 2 + m.getAscent());
        }
        g.dispose();
        return image;
    }

    private static BufferedImage band(int w, int h, Color top, Color bottom) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, top, 0, h - 1, bottom));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void image(StringBuilder seed, int id, String what, BufferedImage image) throws Exception {
        seed.append(String.format("    <image id=\"%d\"><!-- %s -->%s</image>%n", id, what,
                Base64.getEncoder().encodeToString(png(image))));
    }
}
