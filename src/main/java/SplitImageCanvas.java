/*
 * Runs a 3 by 3 sliding picture puzzle on a full-screen canvas. The first paint shuffles eight
 * pieces of the level image into the grid and leaves the empty slot at the bottom right. Keys then
 * move a highlight and slide the highlighted piece into the empty slot, and each later paint moves
 * a slide along by 7 pixels. Each PuzzleTile carries its piece number (tileIndex) and the slot it
 * holds (frame, 1 to 9 in row order), and a move swaps frames between the piece and tiles[8], the
 * empty-slot marker. When a slide ends, paint checks whether every piece sits in its own slot; if
 * so it shows the last piece, compares the move count with the saved scores, advances the MIDlet's
 * level and changes screen. A Timer runs a RefreshTask on this canvas every 50 ms, while
 * showNotify and hideNotify load or drop the images and start or pause the stopwatch shared
 * through PuzzleCanvas.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Positions and sizes are fixed pixel values for a 240 by 320 screen, and the grid pitch matches
 * tileStepX and tileStepY.
 */
public final class SplitImageCanvas extends FullCanvas {
    private PuzzleCanvas game;
    private MaaDurga midlet;
    private RefreshTask refreshTask;
    private Timer refreshTimer = null;
    /**
     * Nine entries: indices 0 to 7 hold the puzzle pieces and index 8 marks the empty slot. Array
     * positions never change during play; only each tile's frame and pixel position move.
     */
    private PuzzleTile[] tiles;
    /**
     * A second marker kept at the same position and frame as tiles[8], so drawBoard can blink the
     * empty slot between the two images.
     */
    private PuzzleTile blankTile;
    private Image interfaceImage;
    private Image borderImage;
    private Image mainMenuImage;
    private Image fullImage;
    /**
     * Pixel distance between the left edges of neighbouring columns (71) and the top edges of
     * neighbouring rows (88). keyPressed uses exactly these gaps to decide whether two slots are
     * adjacent.
     */
    private int tileStepX = 71;
    private int tileStepY = 88;
    private int tileCount = 9;
    /**
     * Counts drawBoard calls from 1 to 8 and then starts over; it drives the blink of the empty
     * slot.
     */
    private long frameCounter = 0L;
    /**
     * Placement cursor used only while the first paint lays out the shuffled pieces. reset moves
     * it back to the top-left slot.
     */
    private int currentX = 12;
    private int currentY = 32;
    /**
     * End points of the slide in progress: start is where the moving piece began, and end is where
     * the empty slot was. At the end of the slide the piece snaps to end and the marker snaps to
     * start.
     */
    private int startX = 0;
    private int endX = 0;
    private int startY = 0;
    private int endY = 0;
    /**
     * Holds the moving piece's old frame while frames are swapped with the empty-slot marker.
     */
    private int swapIndex = 0;
    /**
     * Array index of the piece being slid; -1 until the select key is first pressed.
     */
    private int selectedIndex = -1;
    /**
     * Frame (slot number) of the tile that carried the highlight when a direction key was pressed.
     */
    private int lastSelected;
    /**
     * Slot number that drawSelection highlights next; it starts at 8, the slot left of the empty
     * one.
     */
    private int cursorTarget;
    private int moveCount;
    /**
     * Copied from midlet.lev at the shuffle and given to each tile as its mode.
     */
    private int levelNumber;
    /**
     * While true, the next paint reshuffles and rebuilds the board. reset sets it; hideNotify and
     * the -6 key clear it so that coming back redraws the existing board.
     */
    boolean firstPaint;
    /**
     * Set by the direction keys so that the next paint moves the highlight.
     */
    private boolean cursorPending;
    private boolean ready;
    private boolean animating;
    private boolean solved;
    private boolean movingHorizontal;
    private boolean movingVertical;
    private boolean movingRight;
    private boolean movingDown;
    /**
     * Set when a slide snaps into place, so the same paint checks whether the puzzle is solved.
     */
    private boolean checkSolved;
    private boolean movingDownRight;
    private boolean movingDownLeft;
    private boolean movingUpRight;
    private boolean movingUpLeft;
    private boolean blinkOn;
    /**
     * True when the finished move count beats or fills one of the saved score records.
     */
    private boolean scoreQualifies;
    /**
     * busyRestoring and busyPausing are true only while the -6 and -7 key branches hand control to
     * another screen.
     */
    private boolean busyRestoring;
    private boolean busyPausing;
    private boolean diagonalMove;
    private boolean firstFrame = true;
    /**
     * Passed to PuzzleCanvas.saveProgress when the -7 key saves progress.
     */
    boolean levelFlag = false;
    private Command primaryCommand;
    private Command exitCommand;
    private int canvasWidth;
    private int canvasHeight;
    private int startXBase;
    private int startYBase;
    private int counterTextX;
    private int counterTextY;
    private int timerTextX;
    private int timerTextY;
    private int levelTextX;
    private int levelTextY;
    /**
     * Inset in pixels for the two images drawn along the bottom edge.
     */
    private byte marginX;
    private byte marginY;


    /**
     * Field initializers run before this body, so tileCount is already 9 and cursorTarget becomes
     * 8. No images are loaded here; showNotify loads them before the canvas is shown.
     */
    public SplitImageCanvas(MaaDurga midlet, PuzzleCanvas parentCanvas) {
        cursorTarget = tileCount - 1;
        moveCount = 0;
        levelNumber = 0;
        refreshTimer = null;
        this.midlet = midlet;
        game = parentCanvas;
        setFullScreenMode(true);
        firstPaint = true;
        ready = false;
        cursorPending = false;
        animating = false;
        checkSolved = false;
        solved = false;
        movingHorizontal = false;
        movingVertical = false;
        movingRight = false;
        movingDown = false;
        movingDownRight = false;
        movingDownLeft = false;
        movingUpRight = false;
        movingUpLeft = false;
        scoreQualifies = false;
        firstFrame = true;
        tiles = new PuzzleTile[tileCount];
        blankTile = new PuzzleTile();
        refreshTask = new RefreshTask(this);
        refreshTimer = new Timer();
        // The first tick comes 100 ms after construction, then one every 50 ms.
        refreshTimer.schedule(refreshTask, 100L, 50L);
        canvasWidth = 240;
        canvasHeight = 320;
        tileStepX = 71;
        tileStepY = 88;
        tileCount = 9;
        marginX = 5;
        marginY = 5;

        startXBase = 12;

        startYBase = 32;
        currentX = startXBase;
        currentY = startYBase;
        counterTextX = 115;
        counterTextY = 13;
        timerTextX = 165;
        timerTextY = 13;
        levelTextX = 8;
        levelTextY = 13;

    }

    /**
     * Clears whichever stored command matches; a command that is not stored is ignored.
     */
    public final void removeCommand(Command command) {
        if (command == primaryCommand) {
            primaryCommand = null;
            return;
        }
        if (command == exitCommand) {
            exitCommand = null;
        }
    }


    /**
     * Commands are kept in two fields rather than handed to the superclass, one per kind.
     */
    public final void addCommand(Command command) {
        int commandType;
        // BACK, CANCEL and EXIT go to exitCommand. Any other type replaces primaryCommand.
        if ((commandType = command.getCommandType()) != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT) {
            primaryCommand = command;
            return;
        }
        exitCommand = command;
    }


    public final void setCommandListener(CommandListener listener) {
    }



    /**
     * Starts a fresh round on this canvas. The old Timer is cancelled and a new one created,
     * because a java.util.Timer cannot schedule tasks once cancelled. The tile array is rebuilt
     * empty, and firstPaint is set so the next paint shuffles again.
     */
    public final void reset(MaaDurga midlet, PuzzleCanvas parentCanvas) {
        refreshTimer.cancel();
        refreshTimer = null;
        refreshTask = null;
        tiles = null;
        blankTile = null;
        interfaceImage = null;
        borderImage = null;
        System.gc();
        Runtime.getRuntime().gc();
        this.midlet = midlet;
        game = parentCanvas;
        firstPaint = true;
        ready = false;
        cursorPending = false;
        animating = false;
        checkSolved = false;
        solved = false;
        movingHorizontal = false;
        movingVertical = false;
        movingRight = false;
        movingDown = false;
        movingDownRight = false;
        movingDownLeft = false;
        movingUpRight = false;
        movingUpLeft = false;
        scoreQualifies = false;
        frameCounter = 0L;
        // Returns the placement cursor to the top-left slot; otherwise the next shuffle would
        // continue from the old bottom-right position.
        currentX = startXBase;
        currentY = startYBase;
        startX = 0;
        endX = 0;
        startY = 0;
        endY = 0;
        swapIndex = 0;
        selectedIndex = -1;
        lastSelected = 0;
        // The highlight starts again on slot 8.
        cursorTarget = tileCount - 1;
        moveCount = 0;
        System.gc();
        Runtime.getRuntime().gc();
        tiles = new PuzzleTile[tileCount];
        blankTile = new PuzzleTile();
        try {
            // Both images were just set to null, so these loads run every time. fullImage and
            // mainMenuImage are left to showNotify.
            if (interfaceImage == null) {
                interfaceImage = Image.createImage("/interface.png");
            }
            if (borderImage == null) {
                borderImage = Image.createImage("/border.png");
            }
        } catch (Exception e) {
            System.err.println("Exception in creating interface Image : " + e.toString());
        }
        // A new task bound to this canvas runs on the new timer with the same 100 ms delay and 50
        // ms period.
        refreshTask = new RefreshTask(this);
        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 100L, 50L);
    }

    /**
     * Has three modes: the first call shuffles and lays out the board; while a slide runs, each
     * call moves it 7 pixels; otherwise it redraws the board when ready. After that it checks for
     * a solved board once a slide has ended, and draws a pending highlight move.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        // Shuffle: draws random numbers until each piece number 1 to 8 appears exactly once,
        // placing them in slots 1 to 8 in row order.
        if (firstPaint) {
            int count = 0;
            Random random = new Random();
            Vector usedNumbers = new Vector(tiles.length - 1);
            int placed = 0;
            levelNumber = midlet.lev;
            System.err.println("parent.lev  pppp  " + midlet.lev);
            while (placed < tiles.length - 1)
                if ((count = Math.abs(random.nextInt() % 20)) >= 1 && count <= tiles.length - 1) {
                    Integer tileNumber;
                    if (!usedNumbers.contains(tileNumber = new Integer(count)))
                        try {
                            usedNumbers.addElement(tileNumber);
                            // Starts a new row before the pieces placed 3rd and 6th (counting from
                            // 0): y grows by 88 and x goes back to 12, giving rows at y 32, 120
                            // and 208.
                            if (placed % 3 == 0 && placed != 0) {
                                currentY += tileStepY;
                                currentX = startXBase;
                            }
                            tiles[placed] = new PuzzleTile();
                            tiles[placed].setTileIndex(count);
                            tiles[placed].setImageName("" + count);
                            // Frame is the slot number, so the piece placed first is in slot 1. A
                            // piece is home when its frame equals its tileIndex.
                            tiles[placed].setFrame(placed + 1);
                            tiles[placed].mode = levelNumber;
                            // Each piece takes its part of the level image held by the parent game
                            // canvas.
                            tiles[placed].setSourceImage(game.levelImage);
                            tiles[placed].loadImage();
                            // drawImage uses the tile's x and y as the top-left point.
                            tiles[placed].setX(currentX);
                            tiles[placed].setY(currentY);
                            graphics.drawImage(tiles[placed].getCurrentImage(), tiles[placed].getX(), tiles[placed].getY(), 20);
                            currentX += tileStepX;
                            placed++;
                        } catch (Exception e) {
                            System.err.println("Exception in randomly display images : " + e.toString());
                        }
                }
            // Without diagonal moves only an even order of the eight pieces can be solved, so an
            // odd one swaps the pieces of the first two slots.
            int inversions = 0;
            for (int i = 0; i < placed; i++)
                for (int j = i + 1; j < placed; j++)
                    if (tiles[i].getTileIndex() > tiles[j].getTileIndex())
                        inversions++;
            if (PuzzleCanvas.gameMode != MaaDurga.EASY && inversions % 2 == 1) {
                int first = tiles[0].getTileIndex();
                tiles[0].setTileIndex(tiles[1].getTileIndex());
                tiles[1].setTileIndex(first);
                for (int i = 0; i < 2; i++) {
                    tiles[i].setImageName("" + tiles[i].getTileIndex());
                    tiles[i].loadImage();
                    graphics.drawImage(tiles[i].getCurrentImage(), tiles[i].getX(), tiles[i].getY(), 20);
                }
            }
            // After eight placements the cursor stands at x 154, y 208, the bottom-right slot,
            // which becomes the empty-slot marker with frame 9. Its index 17 differs from any slot
            // number.
            tiles[placed] = new PuzzleTile();
            tiles[placed].setTileIndex(17);
            tiles[placed].setImageName("button");
            tiles[placed].setFrame(tiles.length);
            tiles[placed].setSourceImage(game.levelImage);
            tiles[placed].loadImage();
            tiles[placed].setX(currentX);
            tiles[placed].setY(currentY);
            // The blink partner has the same frame and position as tiles[8] but a different image.
            blankTile.setTileIndex(18);
            blankTile.setImageName("button1");
            blankTile.setFrame(tiles.length);
            blankTile.loadImage();
            blankTile.setX(currentX);
            blankTile.setY(currentY);
            graphics.setColor(255, 255, 255);
            // lastSelected is 0 here and no frame is 0, so nothing is un-highlighted and only slot
            // 8 gets the border.
            drawSelection(graphics);
            firstPaint = false;
            ready = true;
            firstFrame = true;
        } else if (animating) {
            if (movingHorizontal) {
                if (movingRight) {
                    // Example: moving right from x 12 to 83 takes 11 steps (12, 19, ..., 82, then
                    // 89). Because 89 is past 83, the next call sets the piece to 83 and the
                    // markers to 12.
                    if (tiles[selectedIndex].getX() <= endX) {
                        tiles[selectedIndex].setX(tiles[selectedIndex].getX() + 7);
                        tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() - 7);
                        blankTile.setX(blankTile.getX() - 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setX(endX);
                        tiles[tiles.length - 1].setX(startX);
                        blankTile.setX(startX);
                        animating = false;
                        movingHorizontal = false;
                        movingRight = false;
                        checkSolved = true;
                    }
                } else if (tiles[tiles.length - 1].getX() <= startX) {
                    tiles[selectedIndex].setX(tiles[selectedIndex].getX() - 7);
                    tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() + 7);
                    blankTile.setX(blankTile.getX() + 7);
                    drawBoard(graphics);
                } else {
                    tiles[selectedIndex].setX(endX);
                    tiles[tiles.length - 1].setX(startX);
                    blankTile.setX(startX);
                    animating = false;
                    movingHorizontal = false;
                    movingRight = false;
                    checkSolved = true;
                }
            } else if (movingVertical) {
                if (movingDown) {
                    // Example: moving down from y 32 to 120 takes 13 steps and reaches 123; the
                    // next call snaps the piece to 120 and the markers to 32.
                    if (tiles[selectedIndex].getY() <= endY) {
                        tiles[selectedIndex].setY(tiles[selectedIndex].getY() + 7);
                        tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() - 7);
                        blankTile.setY(blankTile.getY() - 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setY(endY);
                        tiles[tiles.length - 1].setY(startY);
                        blankTile.setY(startY);
                        animating = false;
                        movingVertical = false;
                        movingDown = false;
                        checkSolved = true;
                    }
                } else if (tiles[tiles.length - 1].getY() <= startY) {
                    tiles[selectedIndex].setY(tiles[selectedIndex].getY() - 7);
                    tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() + 7);
                    blankTile.setY(blankTile.getY() + 7);
                    drawBoard(graphics);
                } else {
                    tiles[selectedIndex].setY(endY);
                    tiles[tiles.length - 1].setY(startY);
                    blankTile.setY(startY);
                    animating = false;
                    movingVertical = false;
                    movingDown = false;
                    checkSolved = true;
                }
            } else if (diagonalMove) {
                // Both axes step by 7, so x passes its 71-pixel gap before y passes its 88-pixel
                // gap. Example: from (12, 32) toward (83, 120), after 11 steps the piece is at
                // (89, 109); the x test fails and the next call snaps both axes.
                if (movingDownRight) {
                    if (tiles[selectedIndex].getX() <= endX && tiles[selectedIndex].getY() <= endY) {
                        tiles[selectedIndex].setX(tiles[selectedIndex].getX() + 7);
                        tiles[selectedIndex].setY(tiles[selectedIndex].getY() + 7);
                        tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() - 7);
                        tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() - 7);
                        blankTile.setX(blankTile.getX() - 7);
                        blankTile.setY(blankTile.getY() - 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setX(endX);
                        tiles[selectedIndex].setY(endY);
                        tiles[tiles.length - 1].setX(startX);
                        tiles[tiles.length - 1].setY(startY);
                        blankTile.setX(startX);
                        blankTile.setY(startY);
                        animating = false;
                        diagonalMove = false;
                        movingDownRight = false;
                        checkSolved = true;
                    }
                } else if (movingUpRight) {
                    if (tiles[selectedIndex].getX() <= endX && tiles[selectedIndex].getY() >= endY) {
                        tiles[selectedIndex].setX(tiles[selectedIndex].getX() + 7);
                        tiles[selectedIndex].setY(tiles[selectedIndex].getY() - 7);
                        tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() - 7);
                        tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() + 7);
                        blankTile.setX(blankTile.getX() - 7);
                        blankTile.setY(blankTile.getY() + 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setX(endX);
                        tiles[selectedIndex].setY(endY);
                        tiles[tiles.length - 1].setX(startX);
                        tiles[tiles.length - 1].setY(startY);
                        blankTile.setX(startX);
                        blankTile.setY(startY);
                        animating = false;
                        diagonalMove = false;
                        movingUpRight = false;
                        checkSolved = true;
                    }
                } else if (movingDownLeft) {
                    if (tiles[selectedIndex].getX() >= endX && tiles[selectedIndex].getY() <= endY) {
                        tiles[selectedIndex].setX(tiles[selectedIndex].getX() - 7);
                        tiles[selectedIndex].setY(tiles[selectedIndex].getY() + 7);
                        tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() + 7);
                        tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() - 7);
                        blankTile.setX(blankTile.getX() + 7);
                        blankTile.setY(blankTile.getY() - 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setX(endX);
                        tiles[selectedIndex].setY(endY);
                        tiles[tiles.length - 1].setX(startX);
                        tiles[tiles.length - 1].setY(startY);
                        blankTile.setX(startX);
                        blankTile.setY(startY);
                        animating = false;
                        diagonalMove = false;
                        movingDownLeft = false;
                        checkSolved = true;
                    }
                } else if (movingUpLeft) {
                    if (tiles[selectedIndex].getX() >= endX && tiles[selectedIndex].getY() >= endY) {
                        tiles[selectedIndex].setX(tiles[selectedIndex].getX() - 7);
                        tiles[selectedIndex].setY(tiles[selectedIndex].getY() - 7);
                        tiles[tiles.length - 1].setX(tiles[tiles.length - 1].getX() + 7);
                        tiles[tiles.length - 1].setY(tiles[tiles.length - 1].getY() + 7);
                        blankTile.setX(blankTile.getX() + 7);
                        blankTile.setY(blankTile.getY() + 7);
                        drawBoard(graphics);
                    } else {
                        tiles[selectedIndex].setX(endX);
                        tiles[selectedIndex].setY(endY);
                        tiles[tiles.length - 1].setX(startX);
                        tiles[tiles.length - 1].setY(startY);
                        blankTile.setX(startX);
                        blankTile.setY(startY);
                        animating = false;
                        diagonalMove = false;
                        movingUpLeft = false;
                        checkSolved = true;
                    }
                }
            }
        } else if (ready)
            drawBoard(graphics);
        if (firstFrame)
            firstFrame = false;
        // Runs only after a slide has snapped into place; checkOrdered also updates the solved
        // field, which then blocks all keys.
        if (checkSolved && !animating) {
            solved = checkOrdered();
            if (solved) {
                PuzzleCanvas.stopWatch.requestStop();
                PuzzleCanvas.hintVisible = true;
                // Levels above 6 skip this flag; the block below sets congratulated for them
                // instead.
                if ( midlet.lev <= 6)
                    PuzzleCanvas.solved = true;
                // Replaces the empty-slot marker with piece 9, the last part of the image, so the
                // finished picture is whole.
                tiles[tiles.length - 1].setTileIndex(tiles.length);
                tiles[tiles.length - 1].setImageName("" + tiles.length);
                tiles[tiles.length - 1].mode = levelNumber;
                tiles[tiles.length - 1].setSourceImage(game.levelImage);
                tiles[tiles.length - 1].loadImage();
                // The blink partner gets the same piece so the slot no longer flickers.
                blankTile.setTileIndex(tiles.length);
                blankTile.setImageName("" + tiles.length);
                blankTile.mode = levelNumber;
                blankTile.setSourceImage(game.levelImage);
                blankTile.loadImage();
                drawBoard(graphics);
                checkSolved = false;

                try {
                    // ready is cleared so later paints stop redrawing the board.
                    animating = false;

                    ready = false;
                    cursorPending = false;
                    scoreQualifies = false;
                    // Opens the score store, creating it if missing, and reads records 2 to 11,
                    // ten saved entries.
                    RecordStore recordStore = RecordStore.openRecordStore("ScoreRs", true);
                    for (int i = 2; i <= 11; i++) {
                        byte record[] = recordStore.getRecord(i);
                        String entry = new String(record);
                        // the score follows the '|' separator
                        String score = entry.substring(entry.lastIndexOf('|') + 1);
                        // Example: an entry ending in "|25" qualifies with 20 moves. A stored
                        // score of 0 also qualifies, since it counts as an empty place.
                        if (moveCount < Integer.parseInt(score) || Integer.parseInt(score) == 0) {
                            scoreQualifies = true;
                            break;
                        }
                    }

                    recordStore.closeRecordStore();
                    // Blocks this paint call for 300 ms so the finished picture stays on screen
                    // before the display changes.
                    Thread.sleep(300L);
                    // Both branches move to the next level. A qualifying count first shows the
                    // name entry form with this move count; otherwise play returns straight to the
                    // game canvas. Past level 6 the game canvas is told to show the win state, so
                    // whichever screen brings it back shows the congratulations, then the menu.
                    if (scoreQualifies) {
                        NameEntryForm nameEntryForm = new NameEntryForm("Enter Name", midlet, PuzzleCanvas.menu,
                                moveCount, game);
                        midlet.setDisplayable(nameEntryForm);
                        midlet.lev++;

                        // gal is set from the already increased lev, so it equals the level just
                        // finished. At level 7, lev becomes 8 and is capped to 7, and gal is 7.
                        midlet.gal = midlet.lev - 1;
                        if (midlet.lev > 7) {
                            midlet.lev = 7;
                        }
                        if (midlet.gal > 7) {
                            midlet.gal = 7;
                        }
                        System.out.println("if Valu of Lev after level increment is" + midlet.gal);

                    } else {
                        midlet.setDisplayable(game);
                        midlet.lev++;
                        if (midlet.lev > 7) {
                            midlet.lev = 7;
                        }

                        // In this branch gal is increased on its own rather than derived from lev,
                        // and it is capped at 7 the same way.
                        midlet.gal++;
                        if (midlet.gal > 7) {
                            midlet.gal = 7;
                        }
                        System.out.println(" else  Valu of Lev after level increment is" + midlet.gal);
                    }
                    if (midlet.lev > 6) {
                        PuzzleCanvas.solved = false;
                        PuzzleCanvas.congratulated = true;
                    }
                } catch (Exception e) {
                    System.out.println("Cannot draw full Image");
                }
            }
        }
        // Draws the highlight at its new slot on top of whatever this call drew.
        if (cursorPending) {
            drawSelection(graphics);
            cursorPending = false;
        }
    }


    /**
     * Ignores every key while a slide runs or after the puzzle is solved. The select keys slide
     * the highlighted piece into an adjacent empty slot, the direction keys move the highlight by
     * slot number, and -7 and -6 leave the board.
     */
    public final void keyPressed(int keyCode) {
        if (solved || animating)
            return;
        switch (keyCode) {
            case -20:
            case -5:
            case KEY_NUM5:
                if (solved)
                    break;
                // The piece to move is the last tile flagged ready, which is the one drawSelection
                // highlighted.
                for (int i = 0; i < tiles.length; i++)
                    if (tiles[i].isReady())
                        selectedIndex = i;

                // Only a tile next to the blank slot may move. Same column with a y gap of
                // exactly tileStepY (88) is a vertical move; choosing the blank slot itself gives
                // a gap of 0 and does nothing.
                if (tiles[selectedIndex].getX() == tiles[tiles.length - 1].getX()) {
                    if (Math.abs(tiles[tiles.length - 1].getY() - tiles[selectedIndex].getY()) ==
                            tileStepY) {
                        // A piece above the empty slot slides down; one below it slides up.
                        if (tiles[selectedIndex].getY() < tiles[tiles.length - 1].getY()) {
                            movingDown = true;
                        } else {
                            movingDown = false;
                        }
                        moveCount++;
                        startX = tiles[selectedIndex].getX();
                        startY = tiles[selectedIndex].getY();
                        endX = tiles[tiles.length - 1].getX();
                        endY = tiles[tiles.length - 1].getY();
                        // Swaps slots in the model right away, before the slide starts: the piece
                        // takes the empty slot's frame, and both markers take the piece's old
                        // frame.
                        swapIndex = tiles[selectedIndex].getFrame();
                        tiles[selectedIndex].setFrame(tiles[tiles.length - 1].getFrame());
                        tiles[tiles.length - 1].setFrame(swapIndex);
                        blankTile.setFrame(swapIndex);
                        checkSolved = false;
                        movingVertical = true;
                        animating = true;
                    }
                    // Same column but not adjacent ends the key here, without trying the row or
                    // diagonal checks.
                    break;
                }
                if (tiles[selectedIndex].getY() == tiles[tiles.length - 1].getY()) {
                    // Example: a piece at x 83 beside the empty slot at x 154 in the same row has
                    // a gap of 71 and slides right.
                    if (Math.abs(tiles[tiles.length - 1].getX() - tiles[selectedIndex].getX()) ==
                            tileStepX) {
                        if (tiles[selectedIndex].getX() < tiles[tiles.length - 1].getX()) {
                            movingRight = true;
                        } else {
                            movingRight = false;
                        }
                        moveCount++;
                        startX = tiles[selectedIndex].getX();
                        startY = tiles[selectedIndex].getY();
                        endX = tiles[tiles.length - 1].getX();
                        endY = tiles[tiles.length - 1].getY();
                        swapIndex = tiles[selectedIndex].getFrame();
                        tiles[selectedIndex].setFrame(tiles[tiles.length - 1].getFrame());
                        tiles[tiles.length - 1].setFrame(swapIndex);
                        blankTile.setFrame(swapIndex);
                        checkSolved = false;
                        movingHorizontal = true;
                        animating = true;
                    }
                    // Same row but not adjacent ends the key here.
                    break;
                }
                // Diagonal moves are allowed only in Easy.
                if (PuzzleCanvas.gameMode == MaaDurga.EASY && Math.abs(tiles[selectedIndex].getX() - tiles[tiles.length - 1].getX()) == tileStepX &&
                        Math.abs(tiles[selectedIndex].getY() - tiles[tiles.length - 1].getY()) == tileStepY) {
                    // Example in Easy: a piece at (83, 120) and the empty slot at (154, 208)
                    // differ by 71 and 88, so the piece slides down-right.
                    diagonalMove = true;
                    moveCount++;
                    startX = tiles[selectedIndex].getX();
                    startY = tiles[selectedIndex].getY();
                    endX = tiles[tiles.length - 1].getX();
                    endY = tiles[tiles.length - 1].getY();
                    swapIndex = tiles[selectedIndex].getFrame();
                    tiles[selectedIndex].setFrame(tiles[tiles.length - 1].getFrame());
                    tiles[tiles.length - 1].setFrame(swapIndex);
                    blankTile.setFrame(swapIndex);
                    checkSolved = false;
                    animating = true;
                    // A positive x difference means the piece is right of the empty slot and moves
                    // left; a positive y difference means it is below and moves up.
                    if (tiles[selectedIndex].getX() - tiles[tiles.length - 1].getX() == tileStepX) {
                        if (tiles[selectedIndex].getY() - tiles[tiles.length - 1].getY() == tileStepY) {
                            movingUpLeft = true;
                        } else {
                            movingDownLeft = true;
                        }
                        break;
                    }
                    if (tiles[selectedIndex].getY() - tiles[tiles.length - 1].getY() == tileStepY) {
                        movingUpRight = true;
                    } else {
                        movingDownRight = true;
                    }
                }
                break;

            // Saves the current level and game progress, pauses the stopwatch and opens the intro
            // window.
            case -7:
                // Stores midlet.lev through the MIDlet's level store.
                midlet.levelStore.saveLevel( midlet.lev);

                System.out.println(" in Splitimagecanvas parent.gal======" + midlet.gal + " " + midlet.lev);
                PuzzleCanvas.saveProgress(levelFlag, firstPaint);
                busyPausing = true;
                if (!PuzzleCanvas.stopWatch.isPaused())
                    PuzzleCanvas.stopWatch.pauseTimer();
                PuzzleCanvas.hintVisible = true;
                midlet.ShowWindow(MaaDurga.INTRO_CASE);
                busyPausing = false;
                break;

            // Returns to the game canvas while keeping this board. firstPaint is cleared and ready
            // set so that a later paint redraws the current layout instead of reshuffling.
            case -6:
                busyRestoring = true;
                firstPaint = false;
                ready = true;
                PuzzleCanvas.hintVisible = true;
                if (!PuzzleCanvas.stopWatch.isPaused())
                    PuzzleCanvas.stopWatch.pauseTimer();
                busyRestoring = false;
                midlet.setDisplayable(game);
                break;


            // Right moves the highlight to the next slot number while it is below 9; from slot 3
            // this goes to slot 4, the start of the next row.
            case -4:
            case KEY_NUM6:
                for (int i = 0; i < tiles.length; i++)
                    if (tiles[i].isReady())
                        lastSelected = tiles[i].getFrame();

                if (lastSelected < tiles.length) {
                    cursorPending = true;
                    cursorTarget = lastSelected + 1;
                    repaint();
                } else {
                    cursorPending = false;
                }
                break;

            // Left moves to the previous slot number while it is above 1; from slot 4 this goes
            // back to slot 3.
            case -3:
            case KEY_NUM4:
                for (int j = 0; j < tiles.length; j++)
                    if (tiles[j].isReady())
                        lastSelected = tiles[j].getFrame();

                if (lastSelected > 1) {
                    cursorPending = true;
                    cursorTarget = lastSelected - 1;
                    repaint();
                } else {
                    cursorPending = false;
                }
                break;

            // Down adds 3, one row, for slots 1 to 6; slots 7 to 9 stay put.
            case -2:
            case KEY_NUM8:
                for (int k = 0; k < tiles.length; k++)
                    if (tiles[k].isReady())
                        lastSelected = tiles[k].getFrame();

                if (lastSelected < 7) {
                    cursorPending = true;
                    cursorTarget = lastSelected + 3;
                    repaint();
                } else {
                    cursorPending = false;
                }
                break;

            // Up subtracts 3 for slots 4 to 9; slots 1 to 3 stay put.
            case -1:
            case KEY_NUM2:
                for (int l = 0; l < tiles.length; l++)
                    if (tiles[l].isReady())
                        lastSelected = tiles[l].getFrame();

                if (lastSelected > 3) {
                    cursorPending = true;
                    cursorTarget = lastSelected - 3;
                    repaint();
                } else {
                    cursorPending = false;
                }
                break;

            default:
                break;
        }
    }


    /**
     * Moves the ready flag from the tile in slot lastSelected to the tile in slot cursorTarget and
     * draws the border there. The flag belongs to the tile object, so it stays with a piece when
     * that piece slides.
     */
    private void drawSelection(Graphics graphics) {
        if (!solved && (cursorTarget >= 1 || cursorTarget <= tiles.length))
            for (int i = 0; i < tiles.length; i++) {
                // A tile in the target slot gets its flag back in the next test, so a move into
                // the same slot keeps the highlight.
                if (tiles[i].getFrame() == lastSelected)
                    tiles[i].setReady(false);
                if (tiles[i].getFrame() == cursorTarget) {
                    tiles[i].setReady(true);
                    graphics.drawImage(borderImage, tiles[i].getBorderX(), tiles[i].getBorderY(), 20);
                    graphics.setColor(255, 255, 255);
                }
            }

        cursorPending = false;
    }


    /**
     * Redraws the whole screen: background, frame images, move count, level, running time, the
     * eight pieces with the highlight border, and the blinking empty slot.
     */
    private void drawBoard(Graphics graphics) {
        // Keeps the counter in 1 to 8: after 8 it goes to 0 and is then increased to 1.
        if (frameCounter > 7L)
            frameCounter = 0L;
        frameCounter++;
        try {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, canvasWidth, canvasHeight);
            graphics.drawImage(interfaceImage, 0, 0, 20);
            // Both bottom images are placed using fullImage's height, so they share one baseline;
            // mainMenuImage is aligned to the right edge.
            graphics.drawImage(mainMenuImage, getWidth() - mainMenuImage.getWidth() - marginX, canvasHeight - fullImage.getHeight() - marginY, 20);
            graphics.drawImage(fullImage, marginX, canvasHeight - fullImage.getHeight() - marginY, 20);
            BitmapFont.setStrip(0);
            BitmapFont.drawText(graphics, "" + moveCount, counterTextX, counterTextY);
            BitmapFont.drawText(graphics, "L: " + midlet.lev, levelTextX, levelTextY);
            // The elapsed time is hidden while the stopwatch is paused.
            if (!PuzzleCanvas.stopWatch.isPaused())
                BitmapFont.drawText(graphics, PuzzleCanvas.stopWatch.getElapsedTime(), timerTextX, timerTextY);
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("errin setInterface==== " + exception.toString());
        }
        graphics.setColor(255, 255, 255);

        try {
            int counterX = 0;

            // Draws pieces 0 to 7 and a border on the one flagged ready; the empty slot is drawn
            // after them, on top.
            for (; counterX < tiles.length - 1; counterX++) {

                if (tiles[counterX] != null)
                    graphics.drawImage(tiles[counterX].getCurrentImage(), tiles[counterX].getX(), tiles[counterX].getY(), 20);
                if (tiles[counterX].isReady())
                    graphics.drawImage(borderImage, tiles[counterX].getBorderX(), tiles[counterX].getBorderY(), 20);
            }


            // the last tile blinks between its own image and the blank tile
            if (frameCounter >= 1L && frameCounter <= 3L)
                blinkOn = true;
            else if (frameCounter >= 3L && frameCounter <= 7L)
                blinkOn = false;
            // blinkOn is true for counter values 1 to 3 and false for 4 to 7. Value 8 matches
            // neither test and keeps false, so tiles[8] shows for 3 of every 8 redraws and
            // blankTile for 5.
            if (blinkOn) {
                graphics.drawRect(tiles[8].getBorderX(), tiles[8].getBorderY(), tiles[8].getPaddedWidth(), tiles[8].getPaddedHeight());
                graphics.drawImage(tiles[8].getCurrentImage(), tiles[8].getX(), tiles[8].getY(), 20);
            } else {
                graphics.drawRect(blankTile.getBorderX(), blankTile.getBorderY(), blankTile.getPaddedWidth(), blankTile.getPaddedHeight());
                graphics.drawImage(blankTile.getCurrentImage(), blankTile.getX(), blankTile.getY(), 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("err in displaystart ==== " + e.toString());
        }
    }

    /**
     * Returns true when each of the eight pieces has a frame equal to its piece number. It also
     * writes the result into the solved field, which keyPressed checks.
     */
    private boolean checkOrdered() {
        for (int i = 0; i < tiles.length - 1; i++) {
            // The first misplaced piece settles the result as false; a true result needs all eight
            // checks to pass.
            if (tiles[i].getFrame() != tiles[i].getTileIndex()) {
                solved = false;
                break;
            }
            solved = true;
        }

        return solved;
    }

    /**
     * True once the board has been laid out or the canvas shown, and false again after a solved
     * round.
     */
    public final boolean isReady() {
        return ready;
    }

    /**
     * Called before the canvas is shown: loads any image that hideNotify or reset dropped, marks
     * the board ready, and restarts the shared stopwatch if it was paused.
     */
    public final void showNotify() {
        try {
            if (interfaceImage == null)
                interfaceImage = Image.createImage("/interface.png");
            if (fullImage == null)
                fullImage = Image.createImage("/full-image.png");
            if (mainMenuImage == null)
                mainMenuImage = Image.createImage("/main-menu.png");
            if (borderImage == null)
                borderImage = Image.createImage("/border.png");
        } catch (Exception exception) {
            exception.printStackTrace();
            System.err.println("Exception in creating interface Image : " + exception.toString());
        }
        ready = true;
        if (PuzzleCanvas.stopWatch.isPaused())
            PuzzleCanvas.stopWatch.startTimer();
        // Hides the hint while the board is in view; hideNotify and the -7 and -6 keys set it
        // again.
        if (PuzzleCanvas.hintVisible)
            PuzzleCanvas.hintVisible = false;
    }

    /**
     * Called when the canvas leaves the screen: drops the four images to free memory and pauses
     * the stopwatch. firstPaint is cleared so the board is kept rather than reshuffled when the
     * canvas is shown again.
     */
    public final void hideNotify() {
        firstPaint = false;
        ready = true;
        PuzzleCanvas.hintVisible = true;
        interfaceImage = null;
        borderImage = null;
        mainMenuImage = null;
        fullImage = null;
        if (!PuzzleCanvas.stopWatch.isPaused())
            PuzzleCanvas.stopWatch.pauseTimer();
        if (!busyRestoring && !busyPausing)
            ;
    }
}
