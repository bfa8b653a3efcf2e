import java.util.Hashtable;

/**
 * Stand-in for the ad SDK, an ad service that is not rebuilt here. It shows no ad: at the start
 * it hands over to the game, and at the end it closes the MIDlet.
 */
public class VservManager {

    static boolean startMainApp;
    private MaaDurga midlet;

    public VservManager(MaaDurga midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
