/*
 * Draws ASCII text with a bitmap font cut from two strip images, where each printable character
 * from 0x21 to 0x7E is a slice of a strip found by charOffsets and charWidths, both indexed by the
 * code minus 0x21. The static block loads both strips once, setStrip picks which one drawText
 * uses, and stringWidth measures with the same widths so callers can centre text before drawing
 * it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Pixel widths of the 94 characters 0x21..0x7E, so '!' is index 0 with width 5 and '~' is
     * index 93 with width 10.
     */
    private static byte[] charWidths = new byte[] {
		  5,  7, 10,  9, 15, 10,  4,  7,  7,  9, //  0
		 10,  4,  6,  4,  8,  9,  9,  9,  9,  9, // 10
		  9,  9,  9,  9,  9,  5,  5, 10, 10, 10, // 20
		  7, 12,  9,  9,  9, 10,  8,  8, 10, 10, // 30
		  6,  7,  9,  8, 11, 10, 11,  9, 11,  9, // 40
		  9,  8, 10,  9, 14,  9, 10,  8,  6,  8, // 50
		  6, 10,  9,  9,  8,  8,  7,  8,  8,  5, // 60
		  8,  8,  4,  5,  8,  4, 12,  8,  8,  8, // 70
		  8,  6,  7,  5,  8,  8, 12,  8,  8,  7, // 80
		  9,  6,  9, 10 // 90
    };

    /**
     * Left edge of each glyph inside the strip, in the same index order; the values climb by the
     * previous glyph's width (0, 5, 12, 22 after widths 5, 7, 10), and the last entry, 771, sits
     * past the final glyph where no character's index reaches.
     */
    private static short[] charOffsets = new short[] {
           0,
           5,
          12,
          22,
          31,
          46,
          56,
          60,
          67,
          74,
          83,
          93,
          97,
         103,
         107,
         115,
         124,
         133,
         142,
         151,
         160,
         169,
         178,
         187,
         196,
         205,
         210,
         215,
         225,
         235,
         245,
         252,
         264,
         273,
         282,
         291,
         301,
         309,
         317,
         327,
         337,
         343,
         350,
         359,
         367,
         378,
         388,
         399,
         408,
         419,
         428,
         437,
         445,
         455,
         464,
         478,
         487,
         497,
         505,
         511,
         519,
         525,
         535,
         544,
         553,
         561,
         569,
         576,
         584,
         592,
         597,
         605,
         613,
         617,
         622,
         630,
         634,
         646,
         654,
         662,
         670,
         678,
         684,
         691,
         696,
         704,
         712,
         724,
         732,
         740,
         747,
         756,
         762,
         771
    };

	/**
	 * A slot stays null if its image could not be loaded, since the static block swallows the
	 * exception.
	 */
	private static Image[] fontStrips = new Image[2];
    private static int stripIndex = 0; // fontStrips index
    
    /**
     * Space and tab only move the pen; nothing is drawn for them.
     */
    private static int spaceWidth = 4;
    private static int tabWidth = 8;
    
    static {
    	for(int i = 0; i<2; i++) {
    		try {
    			// The path is built from i+1, so slot 0 gets 1.png and slot 1 gets 2.png.
    			fontStrips[i] = Image.createImage("/font_strip1/"+(i+1)+".png");
    		} catch (Exception e) {
    		}        	
    	}
    }

	static void setStrip(int index) {
    	// Any other index is ignored and the previous strip stays selected.
    	if(index == 0 || index == 1) stripIndex = index;
    }

    /**
     * Characters outside these cases, such as newlines or non-ASCII, count as width 0 here and are
     * skipped by drawText as well.
     */
    private static int charWidth(char c) {
        if ((c > 0x20) && (c < 0x7F)) {
            return charWidths[c-0x21];
        } else if (c == 0x20) {
            return spaceWidth;
        } else if (c == 0x09) {
            return tabWidth;
        } else {
            return 0;
        }
    }
    
    /**
     * Sums charWidth over the string, e.g. "A b" is 9 + 4 + 8 = 21 pixels.
     */
    static int stringWidth(String text) {
    	int width = 0;
    	int len = text.length();
    	char c;
    	for(int i = 0; i < len; i++) {
    		c = text.charAt(i);
    		width += charWidth(c);
    	}
    	return width;
    }
    
	public static void drawText(Graphics g, String text, int x, int y) {
		int tlX = x;
		int len = text.length();
		char c;
		for(int i = 0; i < len; i++) {
			c = text.charAt(i);		
			if ((c > 0x20) && (c < 0x7F)) {
				
				// The clip is one glyph wide and as tall as the strip, so only that glyph's slice
				// of the image shows.
				g.setClip(tlX, y, charWidths[c-0x21], fontStrips[stripIndex].getHeight());
				// The whole strip is drawn shifted left by the glyph's offset, e.g. '"' at offset
				// 5 lands strip pixels 5..11 on tlX..tlX+6.
				g.drawImage(fontStrips[stripIndex], tlX-charOffsets[c-0x21], y, Graphics.LEFT|Graphics.TOP);
				tlX += charWidths[c-0x21];
		    } else if (c == 0x20) {
		        tlX += spaceWidth;
		    } else if (c == 0x09) {
		    	tlX += tabWidth;
		    }
		}
		// The clip is set to the full 240x320 screen, not restored to what the caller had before.
		g.setClip(0, 0, 240, 320); // restore default
    }
}
