/*
 * Plays Game's race to its end three times by writing the player's score and emptying health, then
 * checks the score table. A score of 5 gets the High scores form, and a name plus Save shows the
 * table. A score of 3 is cancelled. A score of 0 gets Game over with the saved table as item 1,
 * and the menu's High scores command shows the same table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameOverTest {

    static Form raceEndsWith(int score, String title) throws Exception {
        Emu.waitFor(() -> "CarRacer".equals(Emu.current().getTitle()));
        Emu.command("Play");
        Emu.waitFor(() -> Emu.current().getClass().getName().equals("RacerCanvas"));
        // Waiting for full health 24 means the new race has reset, so the score and health written
        // next are not overwritten by its start.
        Emu.waitFor(() -> Emu.getInt("Player", "health") == 24);
        Emu.set("Player", "score", score);
        Emu.set("Player", "health", 0);
        Emu.waitFor(() -> title.equals(Emu.current().getTitle()));
        return (Form) Emu.current();
    }

    static String text(Form form, int item) {
        return ((StringItem) form.get(item)).getText();
    }

    @Test
    public void gameOverAsksForANameOrShowsTheScoreAndTheTableKeepsSavedOnes() throws Exception {
        Emu.start("Game", 128, 128);
        Form form = raceEndsWith(5, "High scores");
        assertEquals("Your score: 5", text(form, 0));
        ((TextField) form.get(1)).setString("Ann");
        Emu.command("Save");
        Emu.waitFor(() -> Emu.labels().contains("Return"));
        assertEquals("1. Ann ... 5\n", text(form, 0));
        Emu.command("Return");

        // With only one saved entry, 3 still reaches the name form; Cancel leaves it unsaved, as
        // the later table holding only Ann shows.
        form = raceEndsWith(3, "High scores");
        Emu.command("Cancel");

        form = raceEndsWith(0, "Game over");
        assertEquals("Score: 0\n\r", text(form, 0));
        assertEquals("1. Ann ... 5\n", text(form, 1));
        Emu.command("Return");

        Emu.waitFor(() -> "CarRacer".equals(Emu.current().getTitle()));
        Emu.command("High scores");
        Emu.waitFor(() -> "High scores".equals(Emu.current().getTitle()));
        assertTrue(text((Form) Emu.current(), 0).equals("1. Ann ... 5\n"));
    }
}
