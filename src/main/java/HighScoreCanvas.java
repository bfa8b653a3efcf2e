/*
 * Draws a fixed 240x320 high-score table from the "ScoreRs" record store and handles the key that
 * leaves it. Images are loaded in showNotify and dropped in hideNotify, so they are held only
 * while the screen is shown. paint reads each of six rows through getName and getScore, and each
 * of those calls opens and closes the store. Commands are kept in two fields rather than shown.
 * The OK or fire key either returns to the puzzle canvas or forwards the stored menu command to
 * the listener.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class HighScoreCanvas extends FullCanvas {

    private MaaDurga midlet = null;
    private PuzzleCanvas manager;
    private boolean inGame;
    private Image backgroundImage;
    private Image okIcon;
    private Image backIcon;
    private int nameX = 40;
    private int rowY = 90;
    private int screenWidth;
    private int screenHeight;
    private Command menuCommand;
    private Command backCommand;
    private CommandListener commandListener;
    private byte titleY;
    private byte okX;
    private byte moveX;
    private byte nameOffset;
    private byte rowHeight;
    private byte movesOffset;
    private byte nameTextOffset;
    private byte movesTextOffset;
    private byte scoreSpacing;
    private byte headerOffset;
    private byte headerWidthOffset;
    private byte headerHeight;
    private byte lineEndOffset;
    private byte rowCount;
    private byte cornerWidth;
    private byte cornerHeight;
    private byte borderOffset;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * manager is only used when inGame is true; the midlet builds this screen with inGame false
     * and a null manager.
     */
    public HighScoreCanvas(MaaDurga main, MenuCanvas menuScreen, boolean inGame, PuzzleCanvas manager) {
        midlet = main;
        this.inGame = inGame;
        this.manager = manager;
        screenWidth = 240;
        screenHeight = 320;
        // The layout is fixed for a 240x320 screen, whatever the real canvas size.
        resetLayout();
        setFullScreenMode(true);

    }

    private void resetLayout() {
            screenWidth = 240;
            screenHeight = 320;
            nameX = 40;
            rowY = 90;
            okX = 2;
            rowCount = 6;
            titleY = 50;
            rowHeight = 15;
            movesOffset = 100;
            moveX = 95;
            nameOffset = 5;
            scoreSpacing = 12;
            headerOffset = 2;
            headerWidthOffset = 60;
            headerHeight = 15;
            nameTextOffset = 5;
            movesTextOffset = 105;
            borderOffset = 5;
            lineEndOffset = 32;
            cornerWidth = 12;
            cornerHeight = 12;
      
    }

    public final void showNotify() {

        try {
                resetLayout();
                // Reloading here pairs with hideNotify, which clears all three images.
                backgroundImage = Image.createImage("/menu.jpg");
                okIcon = Image.createImage("/ok.png");
                backIcon = Image.createImage("/back.png");
          
        } catch (Exception e) {
            System.out.println("Error Highscore " + e);
        }

    }

    public final void hideNotify() {
        backgroundImage = null;
        okIcon = null;
        backIcon = null;
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString("High Scores", (screenWidth - font.stringWidth("High Scores")) / 2, titleY, 0);
        g.setColor(255, 0, 0);
        // Header bar: x starts at 40-12=28, width is 240-60=180, and y starts at 90-2=88 with
        // height 15.
        g.fillRect(nameX - scoreSpacing, rowY - headerOffset, screenWidth - headerWidthOffset, headerHeight);
        g.setColor(0, 0, 0);
        BitmapFont.setStrip(0);
        BitmapFont.drawText(g, "Name", nameX - nameOffset, rowY);
        BitmapFont.drawText(g, "Moves", nameX + moveX, rowY);
        g.setColor(255, 255, 255);
        // The border starts at y 90-5=85, and its height is 90 + 15*6 + 6 = 186.
        g.drawRoundRect(nameX - scoreSpacing, rowY - borderOffset, screenWidth - headerWidthOffset, (rowY + (rowHeight * rowCount + rowCount)), cornerWidth, cornerHeight);

        // Row i is drawn at y 90+15i, so rows 1 to 6 sit at y 105 to 180 and read score records 2
        // to 7.
        for (int i = 1; i <= rowCount; i++) {
            // "NONE" is the placeholder name seeded into each unused score record, and it is shown
            // here as dashes.
            if (getName(i).equals("NONE")) {
                g.drawString("-----", nameX, rowY + rowHeight * i, Graphics.TOP | Graphics.LEFT);
                g.drawString("-----", nameX + movesOffset, rowY + rowHeight * i, Graphics.TOP | Graphics.LEFT);
            } else {
                BitmapFont.setStrip(0);
                BitmapFont.drawText(g, getName(i), nameX - nameTextOffset, rowY + rowHeight * i);
                BitmapFont.drawText(g, getScore(i), nameX + movesTextOffset, rowY + rowHeight * i);
            }

            // Each row gets a line at its own y, running from x 28 to 240-32=208.
            g.drawLine(nameX - scoreSpacing, rowY + rowHeight * i, screenWidth - lineEndOffset, rowY + rowHeight * i);

        }
        g.setColor(0, 0, 0);
        g.drawImage(okIcon, okX, screenHeight - okIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        // In the game only the OK icon is shown, fixed to the bottom-left. Elsewhere the back icon
        // goes at the bottom-right, placed using the real canvas height.
        if (inGame) {
            g.drawImage(okIcon, okX, screenHeight - okIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(backIcon, screenWidth - backIcon.getWidth(), getHeight() - backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * Score text is everything after the last '|'. Row 1 reads record 2 because record 1 is not a
     * score. Returns "0" if the record cannot be read.
     */
    private static String getScore(int row) {

        row++;
        String recordStr = "0";
        RecordStore rs = null;


        try {
            rs = RecordStore.openRecordStore("ScoreRs", true);
            recordStr = new String(rs.getRecord(row));
            // For "NONE|0" this yields "0". A record without '|' gives lastIndexOf -1, so the
            // whole text is returned.
            recordStr = recordStr.substring(recordStr.lastIndexOf('|') + 1);
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            try {
                // If opening failed, rs is still null, and the exception from this call is
                // swallowed.
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return recordStr;
    }

    /**
     * The name is the text before the last '|', and row r reads record r + 1. Returns an empty
     * string on any error, including a record with no '|'.
     */
    private static String getName(int row) {
        row++;
        String name = "";
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("ScoreRs", true);
            String rec = new String(rs.getRecord(row));
            // For "NONE|0" the name is "NONE".
            name = rec.substring(0, rec.lastIndexOf('|'));
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * A slot is cleared only if it holds this exact command object; other commands are ignored.
     */
    public final void removeCommand(Command cmd) {
        if (cmd == menuCommand) {
            menuCommand = null;
        } else if (cmd == backCommand) {
            backCommand = null;
        }
    }

    public final void addCommand(Command cmd) {
        int type = cmd.getCommandType();
        // BACK, EXIT and CANCEL fill the back slot, and any other type fills the menu slot; a
        // later command of the same kind replaces the earlier one. The OK-type command added by
        // the midlet lands in menuCommand.
        if (type == Command.BACK || type == Command.EXIT || type == Command.CANCEL) {
            backCommand = cmd;
        } else {
            menuCommand = cmd;
        }
    }

    public final void setCommandListener(CommandListener cmdListener) {

        this.commandListener = cmdListener;
    }

    public final synchronized void keyPressed(int key) {

        // keyOk is the code set on the midlet, so either that key or the FIRE game action leaves
        // the screen.
        if (key == midlet.keyOk || getGameAction(key) == Canvas.FIRE) {
           
            if (inGame) {
                // Past level 6, the puzzle canvas gets solved cleared and congratulated set before
                // it is shown again.
                if(midlet.lev>6 ){
                  manager.solved=false;
                  manager.congratulated=true;
                }
                midlet.setDisplayable(manager);
            } else {
                // Outside the game, leaving needs both a menu command and a listener. The midlet's
                // OK command makes its handler go from state 12 to 12/10 = 1, the main menu.
                if (menuCommand != null && commandListener != null) {
                    commandListener.commandAction(menuCommand, this);
                }

            }
            System.gc();

        }
    }
}
