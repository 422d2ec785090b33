import org.junit.Test;
import javax.microedition.lcdui.*;

public class ScratchTest {
    @Test
    public void explore() throws Exception {
        Emu.start("Game", 128, 128);
        Emu.call("Scores", "addEntry", "ann", 10);
        Emu.call("Scores", "addEntry", "bob", 20);
        Emu.call("Scores", "addEntry", "cid", 10);
        System.out.println("mem: " + Emu.call("Scores", "toText"));
        Emu.call("Scores", "init", "TOPSCORE", 5, (byte) 2);
        System.out.println("reload: " + Emu.call("Scores", "toText"));
        Object first = Emu.current();
        Emu.command("Exit");
        Thread.sleep(500);
        Emu.start("Game", 128, 128);
        Emu.waitFor(() -> Emu.current() != first);
        System.out.println("restart: " + Emu.call("Scores", "toText") + " " + Emu.current());
    }
}
