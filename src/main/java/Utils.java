/*
 * Holds two shared fonts and an image loader that swallows any load exception, so a missing or
 * unreadable image resource yields null rather than an error.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Utils {
    
    /* fonts */
    public static final Font cFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font dFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    private Utils(){
    }
    
    /* create image */
    public static final Image createImage(String path){
        Image img = null;
        
        try{
            img = Image.createImage(path);
        }catch(Exception e){}
        
        // Still null if createImage threw, so callers must check before drawing.
        return img;
    }
    
}
