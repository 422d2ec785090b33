/*
 * Starts Game with a German default locale and expects the first command to read Spielen. It then
 * reloads the texts under each locale and reads text 8: French expects the English "Play".
 */
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class GameLocaleTest {

    @Test
    public void textsFollowThePhonesLocale() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        Emu.start("Game", 128, 128);
        assertEquals("Spielen", Emu.labels().get(0));

        String[][] cases = {{"it", "Gioca"}, {"sl", "Igraj"}, {"fr", "Play"}, {"de", "Spielen"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0]));
            Emu.call("Resources", "loadTexts");
            assertEquals(c[1], Emu.call("Resources", "getText", 8));
        }
    }
}
