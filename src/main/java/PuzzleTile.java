/*
 * One tile of a 3x3 picture puzzle. It holds its screen position, frame, index and ready flag. For
 * modes 1 to 6, loadImage cuts a 72x87 piece for its index out of the source image into a new
 * mutable image. Any other mode loads "/name.jpg" instead. Border coordinates and padded size
 * describe an outline one pixel larger than the 56x56 cell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PuzzleTile
{
	private Image sourceImage = null;
	private Image currentImage;
	private int frame;
	private String imageName;
	private int tileIndex;
	private boolean ready = false;
	private int x,y,borderX,borderY;
	private int paddedWidth,paddedHeight;
    /**
     * Package-visible so callers set it directly. Modes 1 to 6 slice the source image, and any
     * other value loads a file.
     */
    int mode=0;
    /**
     * One piece of the source picture. A 3x3 grid of them covers 216x261 pixels.
     */
    private int imageWidth = 72;
    private int imageHeight = 87;
   
    private int cellWidth = 56;
    private int cellHeight = 56;
    
	public PuzzleTile()
	{
		

  // Padded size is the cell plus one pixel. Drawn from the border point one pixel up and left, a
  // 56 cell at x 12 gives an outline starting at x 11.
  paddedWidth=cellWidth+1;
  paddedHeight=cellHeight+1;
  
	}
	
	public final void loadImage()
	{
		// Without an image name nothing loads, even in slicing modes where the name is not
		// otherwise used.
		if(imageName!=null)
		{
			try
			{
				if(mode == 1)
                {
                    // Only indexes up to 9 are cut. Indexes of 0 or less create an image that
                    // drawTile never keeps, and currentImage stays as before.
                    if(tileIndex <= 9) 
                       drawTile(Image.createImage(imageWidth,imageHeight));
                    
                }
                else if(mode == 2)
                {
                    if(tileIndex <= 9)   
                        drawTile(Image.createImage(imageWidth,imageHeight));
                    
                }
                else if(mode == 3)
                {
                    if(tileIndex <= 9) 
                       drawTile(Image.createImage(imageWidth,imageHeight));
                    				
				}
                else if(mode == 4)
                {
                    if(tileIndex <= 9) 
                       drawTile(Image.createImage(imageWidth,imageHeight));
                    
                		
										
				}
                else if(mode == 5)
                {
                    if(tileIndex <= 9) 
                       drawTile(Image.createImage(imageWidth,imageHeight));
                   
                		
										
				}
                else if(mode == 6)
                {
                    if(tileIndex <= 9) 
                       drawTile(Image.createImage(imageWidth,imageHeight));
                    
											
				}
                else
                   currentImage = Image.createImage("/" + imageName + ".jpg");
				
             			
																																
			}
			catch(Exception e)
			{
				System.err.println("Exception in constructor :- "+e.toString());
			}
		}
	}
    /**
     * Index n maps to row (n-1)/3 and column (n-1)%3. The source is drawn shifted by negative
     * multiples of 72 and 87, so that cell lands at 0,0 of the tile image. Example: index 6 is row
     * 1, column 2, with offsets -144 and -87. Unary minus binds before the shift, so
     * -imageWidth<<1 is -144.
     */
    private void drawTile(Image i)
    {    
        Graphics graphics = null;
        graphics = i.getGraphics();
        if(tileIndex == 1)
        {
            // setSourceImage must be called before loadImage; a null source makes drawImage throw,
            // which loadImage catches and logs.
            graphics.drawImage(sourceImage,0,0,0);
            currentImage = i;
        }
        if (tileIndex == 2)
        {
            graphics.drawImage(sourceImage,-imageWidth,0,0);
            currentImage = i;
        }
        if (tileIndex == 3)
        {
            graphics.drawImage(sourceImage,-imageWidth<<1,0,0);
            currentImage = i;
        }
        if (tileIndex == 4)
        {
            graphics.drawImage(sourceImage,0,-imageHeight,0);
            currentImage = i;
        }
        if (tileIndex == 5)
        {
            graphics.drawImage(sourceImage,-imageWidth,-imageHeight,0);
            currentImage = i;
        }
        if (tileIndex ==6)
        {
            graphics.drawImage(sourceImage,-imageWidth<<1,-imageHeight,0);
            currentImage = i;
        }
        if (tileIndex == 7)
        {
            graphics.drawImage(sourceImage,0,-imageHeight<<1,0);
            currentImage = i;
        }
        if (tileIndex == 8)
        {
            graphics.drawImage(sourceImage,-imageWidth,-imageHeight<<1,0);
            currentImage = i;
        }
        if(tileIndex == 9)
        {
            graphics.drawImage(sourceImage,-imageWidth<<1,-imageHeight<<1,0);
            currentImage = i;
        }
    }
	public final void setSourceImage(Image anImage)
	{
		sourceImage = anImage;
	}
    
	public final Image getCurrentImage()
    {
        return currentImage;
    }
    
	public final void setTileIndex(int aTileIndex)
  {
  	tileIndex=aTileIndex;
  }
  public final void setFrame(int aFrame)
  {
  	frame=aFrame;
  }
  public final int getFrame()
  {
  	return frame;
  }
  public final int getTileIndex()
  {
  	return tileIndex;
  }
  
  public final void setX(int anX)
  {
  	x=anX;
  	// The border starts one pixel left of the tile, e.g. x 12 gives 11.
  	borderX=x-1;
  }
  public final int getX()
  {
  	return x;
  }
  public final void setY(int aY)
  {
  	y=aY;
  	// Same one-pixel offset as borderX, giving the top edge of the outline.
  	borderY=y-1;
  }
  public final int getY()
  {
  	return y;
  }
  public final void setReady(boolean val)
  {
  	ready=val;
  }
  public final boolean isReady()
  {
  	return ready;
  }
  public final void setImageName(String anImageName)
  {
  	imageName=anImageName;
  }
  public final int getBorderX()
  {
  	return borderX;
  }
  public final int getBorderY()
  {
  	return borderY;
  }
  public final int getPaddedWidth()
  {
  	return paddedWidth;
  }
  public final int getPaddedHeight()
  {
  	return paddedHeight;
  }
 
}
