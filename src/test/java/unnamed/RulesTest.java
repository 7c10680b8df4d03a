/*
 * Checks small rules on their own: the modulo that marks row edges for the beam, the camera's
 * clamp to the board, and the bubble sort that reorders boxes. The first two start a room to get a
 * built controller; the sort needs only a bare MoveManager.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

    @Test
    public void moduloMarksTheRowEdgesThatStopTheLight() throws Exception {
        Play play = new Play().room();
        assertEquals(0, play.game.ai.modulo(20, 10));
        assertEquals(0, play.game.ai.modulo(0, 10));
        assertEquals(-5, play.game.ai.modulo(25, 10));
        Controller light = play.game.light;
        // Cell 19 ends its row of ten and 20 starts the next, so stepping past either gives -1 and
        // the beam stops.
        assertEquals(19, light.nextCell(18, Controller.right));
        assertEquals(-1, light.nextCell(19, Controller.right));
        assertEquals(20, light.nextCell(21, Controller.left));
        assertEquals(-1, light.nextCell(20, Controller.left));
    }

    @Test
    public void cameraStaysOnABoardOfTenColumnsAndEightRows() throws Exception {
        Play play = new Play().room();
        // The board is resized to eight rows, and cells are laid out again, before the camera
        // follows.
        play.game.map.rows = 8;
        play.game.map.layoutCells();
        // The target 200,150 lies beyond both results, so 112 and 64 are the furthest the camera
        // may go on this board.
        play.canvas.camera.follow(200, 150, 1);
        assertEquals(112, play.canvas.camera.cameraX);
        assertEquals(64, play.canvas.camera.cameraY);
    }

    @Test
    public void bubbleSortOrdersTheKeysAndCarriesSortOrderAlong() {
        MoveManager boxes = new MoveManager();
        boxes.sortOrder = new int[] {0, 1, 2, 3, 4};
        int[] keys = {40, 12, 33, 12, 5};
        boxes.bubbleSort(keys, 5);
        assertArrayEquals(new int[] {5, 12, 12, 33, 40}, keys);
        // Each sorted key brings its old index along: 5 came from index 4, and the two 12s keep
        // their order, 1 then 3.
        assertArrayEquals(new int[] {4, 1, 3, 2, 0}, boxes.sortOrder);
    }
}
