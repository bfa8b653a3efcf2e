import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreQualifyTest {

    @Test
    public void aMoveCountThatOnlyTiesAFullTableSkipsTheNameForm() throws Exception {
        SplitImageCanvas board = Phone.board();
        int moves = Phone.shortestPath(Phone.state(board)).size();
        String[] ties = new String[10];
        for (int i = 0; i < 10; i++) {
            ties[i] = "T" + i + "|" + moves;
        }
        Phone.scores(ties);
        Phone.solve(board);
        Phone.waitUntil(() -> Phone.game.lev == 2);
        Phone.await(PuzzleCanvas.class);
        assertTrue(PuzzleCanvas.solved);
        assertEquals("T9|" + moves, Phone.record("ScoreRs", 11));
    }
}
