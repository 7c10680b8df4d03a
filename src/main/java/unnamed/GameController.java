/*
 * Holds the state of one play session and drives it. init builds the board, sprite pool, AI, HUD,
 * stage flow, text box, box manager and light controller, and passes each one the canvas and this
 * object. update runs once per frame: it steps the animation, light and active sprites, moves the
 * camera, advances the phase timer, then calls triggerEvent with the current phase as the event
 * number. onKeyPressed turns a key code into an undo, an exit request or a direction for
 * ai.tryMove. update and onKeyPressed use the objects init creates, so init must run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameController {
    public Board map;
    public SpritePool sprites;
    public GameCanvas canvas;

    /**
     * Passed to map.setMovableTypes in init; event 14 also sets tile 68 to 11, one of these types.
     */
    public int[] walkableTiles = {0, 9, 11, 16, 32, 33};
    public int[] specialTiles = {1, 2, 13, 17, 21, 22, 23, 24, 25, 26, 29, 38};
    public int startFlag = 1;
    public String message;
    public String pendingText;
    public int stageIndex = 0;
    public int currentStage;
    public int frameCount = 0;
    public int showHint = 0;
    public int life = 100;
    public int score = 0;
    public int stepCounter = 0;
    public int tickCount = 0;
    public int retryCount = 0;
    public int lastAction = -1;

    public AiController ai;
    public StageFlow stage;
    public MoveManager boxes;
    public Controller light;
    public HudPanel hud;
    public TextBox dialog;

    /**
     * update handles phase 1 (a 20-frame failure countdown) and phase 2 (a 60-frame hint). It then
     * passes phase to triggerEvent, so phase 2 also shows the room description while the hint
     * timer runs.
     */
    public int phase = 0;
    /**
     * Frame counter for phases 1 and 2; it is cleared when phase 2 ends and by reset.
     */
    public int phaseTimer = 0;
    public int roomSolved = 0;
    public int crystalHits = 0;
    /**
     * Starts at 1, so event 3 shows the "light has reached the cave" line until something clears
     * it.
     */
    public int exitLit = 1;

    /**
     * The three beam flags are read by event 17, whose eagle hint keeps showing while any of them
     * is 0.
     */
    public int humanBeam = 0;
    public int godBeam = 0;
    public int demonBeam = 0;
    /**
     * hintTiles and hintFrames are parallel arrays of 5 entries. The drawing loop in update hard-codes
     * 5, so both arrays must keep exactly that length.
     */
    public int[] hintTiles = {41, 42, 43, 48, 49};
    public int[] hintFrames = {14, 15, 23, 14, 23};

    // Numeric fields
    public int retries = 0;
    public int cursor = 0;

    public String[] helpLines = {
        "游戏描述：          ",
        "一个异次元空间，世界",
        "的次序发生了混乱，这",
        "一切都是由于控制世界",
        "秩序的三界之石遭到破",
        "坏所造成的。        ",
        "人类世界、神界、魔界",
        "之间彼此不停的发生战",
        "争。主人公为了恢复世",
        "界的平静，准备进入控",
        "制三界的核心，恢复三",
        "界之石的效能。      ",
        "三界之石由来自三界（",
        "人类世界、神界、魔界",
        "之间）的光芒共同照射",
        "才能发挥其功效，玩家",
        "便要扮演主人公排除万",
        "难将光芒引入三界之石",
        "                    ",
        "游戏规则：          ",
        "水晶可以折射光线，在",
        "关卡中玩家必须将光线",
        "折射到下一关卡的入口",
        "处，才能进入新的关卡",
        "光线的照射也可以使一",
        "些特殊物体产生变化。",
        "光线也可以使魔鬼复苏",
        "这个时候，行走的魔鬼",
        "撞上玩家，则玩家会损",
        "失生命值。          ",
        "玩家如果将水晶或者箱",
        "子推到了死角而导致不",
        "能完成任务，则请完全",
        "退出游戏重新开始。  ",
        "                    ",
        "控制方式：          ",
        "使用上下左右键操纵人",
        "物走动，触碰人物或者",
        "物体可以得到更多的信",
        "息，操纵人物推动箱子",
        "或者水晶。          ",
        "使用接听键可以返回上",
        "一步的推动步骤。    ",
        "游戏过程中，左软键返",
        "回主菜单。          ",
        "                    ",
        "示例工作室          ",
        "                    ",
        "更多娱乐：          ",
        "  www.studio.example",
        "客服电话：          ",
        "       000-00000000",
        "客服邮件：          ",
        " help@studio.example",
        "更多帮助请访问：    ",
        "  www.studio.example",
        "游戏版本：1.0       "
    };

    /**
     * Page number for drawHelpText, which starts drawing at helpScroll * 7.
     */
    public int helpScroll = 0;
    /**
     * Upper bound of the help loop, initialised to the full length of helpLines.
     */
    public int helpLineLimit = helpLines.length;
    /**
     * Position in eagleDialogue for event 14; a value of 13, the array length, means the dialogue
     * has finished.
     */
    public int dialogIndex = 0;

    // Game state flags
    public int wizardLit = 0;
    public int hasKey = 0;

    public String[] eagleDialogue = {
        "该死的！放我出去！放我出去！",
        "你是谁？为什么被关在这里？",
        "说那么多废话干什么？我是只鹰。被个坏老头关在这里的，他到逆风谷里找宝藏去了！",
        "那我该怎么救你出来呢？你的箱子是锁着的呀。",
        "快去找臭老头吧，钥匙在他的手里呢！憋死我啦！真搞不懂他为什么不把我关在笼子里。",
        "好，我这就去找他！",
        "终于出来了！谢谢你！我一定要报答你。",
        "不用了，我还要赶路呢。",
        "你打算去哪里，我可以给你带路呀。",
        "真的呀？",
        "骗你干什么！敢在这里飞来飞去的，除了我还能有谁。",
        "好吧，那你就跟着我走吧！",
        "跟你走？真伤人自尊心！但我原谅你了。"
    };

    public String[] roomDescriptions = {
        "神界、人界、魔界三界各自遵循自己的生活领域，直到平衡三界的宝石被破坏之后，发生了多次大的战争……恢复三界的宁静的任务就此开始。",
        "这里逆风谷，妖魔所在的入口。",
        "人间祭坛",
        "神殿祭坛",
        "魔界祭坛",
        "三界石圣坛",
        "乱阵"
    };

    /**
     * Returns 0 on every path. The order of the calls matters: currentStage is read from
     * stage.savedCounts[stage.state], so it must come after stage.enterStage, and the camera call
     * needs the sprites that initSprites has made.
     */
    public int init(GameCanvas canvas) {
        this.map       = new Board();
        this.sprites   = new SpritePool();
        this.ai        = new AiController();
        this.hud       = new HudPanel();
        this.stage     = new StageFlow();
        this.dialog     = new TextBox();
        this.boxes  = new MoveManager();
        this.light     = new Controller();

        this.message  = new String();
        this.pendingText   = new String();
        this.retryCount  = 0;
        this.tickCount = 0;
        this.canvas = canvas;

        // 初始化地图和精灵数据
        map.setLayout(24, 24, 441);
        map.attach(canvas, this);
        // The counts passed here must match the array lengths (6 entries in walkableTiles, 12 in
        // specialTiles). Any tile added to an array needs its count raised here too.
        map.setMovableTypes(walkableTiles, 6);
        map.setSpecialTypes(specialTiles, 12);
        boxes.init(canvas, this);
        sprites.initSprites(canvas, this);
        stage.enterStage(map, this);
        map.layoutCells();
        light.attach(canvas, this);

        // Indexed by stage.state, so this must come after enterStage has run.
        this.currentStage = stage.savedCounts[stage.state];
        ai.attachGame(this);
        dialog.attach(this, canvas);
        hud.init(this, canvas);

        // Requires sprites.initSprites to have created sprites[0]. Follow then moves the camera
        // straight onto the player before the first frame.
        canvas.camera.follow(sprites.sprites[0].state.x, sprites.sprites[0].state.y, 1);
        return 0;
    }

    /* 每帧更新：动画、精灵、相机跟随、阶段计时以及当前阶段的事件处理
     * @return 0: 继续运行， -1：事件处理要求结束
     */
    public int update() {
        // The board cells and the light update before the sprites. Markers and the stage-1 hint
        // tiles come after the sprites, and the camera moves after all of them.
        map.animateCells();
        light.tick();
        for (int idx = 0; idx < sprites.count; idx++) {
            // Only active sprites are stepped and drawn this frame. Hidden ones (-1) are skipped,
            // whichever way they face.
            if (sprites.sprites[idx].state.active == 1) {
                sprites.sprites[idx].update();
            }
        }

        boxes.drawMarkers();
        if (stage.state == 1) {
            // 关卡1中额外绘制的图块
            for (int idx = 0; idx < 5; idx++) {
                canvas.drawAt(map.cells[hintTiles[idx]].x, map.cells[hintTiles[idx]].y, 0, hintFrames[idx]);
            }
        }

        int oldCameraX = canvas.camera.cameraX;
        int oldCameraY = canvas.camera.cameraY;
        canvas.camera.follow(sprites.sprites[0].state.x, sprites.sprites[0].state.y, 1);

        // Phase 1 draws the failure text every frame. phaseTimer counts 0 to 20, and on the frame
        // it is already 20, reset is called instead of another increment.
        switch (phase) {
            case 1: {
                    if (phaseTimer == 20) {
                        reset();
                    } else {
                        ++phaseTimer;
                    }
                    drawGameState(1);
                    break;
                }
            // Phase 2 keeps showHint at 1 for 60 frames. On the next frame it clears showHint and
            // phaseTimer and sets phase to 0, so the triggerEvent call below gets event 0 and
            // shows nothing.
            case 2: {
                    if (phaseTimer == 60) {
                        phaseTimer = 0;
                        phase = 0;
                        showHint = 0;
                    } else {
                        ++phaseTimer;
                        showHint = 1;
                    }
                    break;
                }
        }

        // The event runs after the phase switch, so a phase change made above takes effect in the
        // same frame. A -1 from event 16 is returned only after the HUD has been drawn.
        int ret = triggerEvent(phase);
        hud.drawHud();
        if (ret == -1) return -1;
        return 0;
    }

    /* 按键处理
     * @param keycode
     * @return 按下-6键时返回-1，否则返回0
     */
    public int onKeyPressed(int keycode) {
        // ret stays -1 unless one of the four direction codes maps it to 0 to 3. Any other key,
        // apart from -6, returns 0 without a move.
        int ret = -1;
        hud.onFocus(keycode);
        switch (keycode) {
            case -10: {
                // lastCell is cleared before it is used, so a second undo press without a new move
                // does nothing. The box positions are restored only when a saved cell exists.
                int lastCell = sprites.sprites[0].state.lastCell;
                sprites.sprites[0].state.lastCell = -1;
                if (lastCell != -1) {
                    sprites.sprites[0].spawnAt(lastCell, map.getCellX(lastCell), map.getCellY(lastCell));
                    boxes.restorePositions();
                    boxes.clearTiles();
                    boxes.collectMovables();
                }
                break;
            }
            case -6:
                {
                    // Returns before hud.onBlur, so the blur hook never sees this key.
                    return -1;
                }
            // 方向键对应的键值
            case -4: {
                ret = 1;
                break;
            }
            case -3: {
                ret = 3;
                break;
            }
            case -2: {
                ret = 2;
                break;
            }
            case -1: {
                ret = 0;
                break;
            }
        }

        hud.onBlur(keycode);
        // The direction moves sprite 0, the player. The move result and the direction are passed
        // to hud.handleCommand.
        if (ret != -1) {
            int moveResult = ai.tryMove(0, ret);
            hud.handleCommand(moveResult, ret);
            return 0;
        }

        return 0;
    }

    /**
     * Updates every AI sprite before advancing the player, and always returns 0.
     */
    public int moveSprites() {
        ai.updateAll();
        ai.advancePlayer();

        return 0;
    }

    /**
     * Always draws the dialog frame. flag 2 adds the current stage title and flag 1 adds the
     * failure text, each centred horizontally with its top 15 px above the vertical centre. For a
     * view 208 px tall, that top is at y = 89. Any other flag draws only the frame.
     */
    public int drawGameState(int flag) {
        dialog.drawFrame();
        canvas.bufferGraphics.setColor(255, 255, 255);

        // flag: 1：游戏失败，2：关卡标题
        if (flag == 2) {
            this.canvas.bufferGraphics.drawString(stage.stageTitles[stage.state], canvas.camera.viewWidth / 2, (canvas.camera.viewHeight / 2 - 15), (Graphics.TOP | Graphics.HCENTER));
        }

        if (flag == 1) {
            this.canvas.bufferGraphics.drawString("游戏失败", canvas.camera.viewWidth / 2, (canvas.camera.viewHeight/2 - 15), (Graphics.TOP | Graphics.HCENTER));
        }

        return 0;
    }

    /**
     * Restores life to 100 and clears the timers and canvas.phase. It does not change this
     * object's phase field. lampsLit is cleared only on stage 1.
     */
    public int reset() {
        hud.resetAttempts();
        canvas.phase = 0;
        phaseTimer = 0;
        stepCounter = 0;

        // stage.lampsLit is cleared only when the current stage is 1.
        if (stage.state == 1) {
            stage.lampsLit = 0;
        }

        hud.onReset();
        life = 100;

        return 0;
    }

    /**
     * Paints the view black, then draws lines from helpScroll * 7 at 14 px steps starting at y =
     * 5. The loop walks every line up to helpLineLimit but draws only those whose y is below
     * viewHeight - 25. For a view 208 px tall, lines at y = 5 through 173 fit, which is 13 lines,
     * so consecutive pages share lines.
     */
    public void drawHelpText() {
        int yPos = 5;
        int lineIndex = 0;
        int linesPerPage = 7;

        canvas.bufferGraphics.setColor(0, 0, 0);
        canvas.bufferGraphics.fillRect(0, 0, canvas.camera.viewWidth, canvas.camera.viewHeight);
        canvas.bufferGraphics.setColor(255, 255, 255);
        for (int idx = helpScroll * linesPerPage; idx < helpLineLimit; ++idx) {
            if (yPos < canvas.camera.viewHeight - 25) {
                canvas.bufferGraphics.drawString(helpLines[idx], 4, yPos, Graphics.TOP | Graphics.LEFT);
            }
            yPos += 14;
        }
    }

    /* 按事件编号显示对应的对话或提示，并更新相关状态
     * @param event 事件编号
     * @return 通常为0；事件16的对话结束时返回-1
     */
    public int triggerEvent(int event) {
        // Called each frame with update's phase. A non-zero result from dialog.drawText is treated
        // as "text still showing": event 14 holds its place on such a frame, and event 16 returns
        // -1 only once drawText returns 0.
        switch (event) {
            case 2: {
                dialog.drawText(-1, roomDescriptions[stage.state]);
                break;
            }
            case 3: {
                // exitLit picks between the two messages about light reaching the cave.
                if (exitLit == 1) {
                    dialog.drawText(0, "来自地面的光芒已经照射到洞中，可以进入下一个洞穴了。");
                    break;
                }

                dialog.drawText(0, "光芒再次被挡住，要好好查看一下了。");
                break;
            }
            case 4: {
                // Until wizardLit is set, the wizard asks for light. After that, each call sets
                // hasKey and shows the key line.
                if (wizardLit == 0) {
                    dialog.drawText(-1, "你……是什么人？我被黑暗妖魔冻僵了，给我一点人道光芒吧，不然我会死去的。");
                    break;
                }
                hasKey = 1;
                dialog.drawText(0, "谢了，终于逃脱了，你想去三界石圣坛？钥匙留给你，去找逆风谷箱子里的小鸟吧，它可以告诉你不知道的事情。");
                break;
            }
            case 5: {
                dialog.drawText(0, "那边站着的老巫师好像被光照到了。");
                break;
            }
            case 6: {
                dialog.drawText(0, "未知者长眠，愿这些灵魂能得到真正的安息，不要再到人间为害。");
                break;
            }
            case 7: {
                // canvas.eagleFollows is set by event 14; once it is 1, several events show the
                // eagle's hint instead of the plain line.
                if (canvas.eagleFollows == 1) {
                    dialog.drawText(1, "鹰：长明灯重新燃烧才能开启这扇大门。");
                    break;
                }

                dialog.drawText(0, "通往妖魔领地洞穴的大门，已被尘封很久了。");
                break;
            }
            case 9: {
                dialog.drawText(0, "啊，居然通往妖魔领地的大门终于被重新开启了。");
                break;
            }
            case 10: {
                if (canvas.eagleFollows == 1) {
                    dialog.drawText(1, "鹰：哎呀！你太不小心了，人道之光照射到了妖魔守护，它又重新复活了！");
                }
                break;
            }
            case 11: {
                if (canvas.eagleFollows == 1) {
                    dialog.drawText(1, "鹰：长明灯被点燃了。让它燃烧吧……");
                }
                break;
            }
            case 12: {
                if (canvas.eagleFollows == 1) {
                    dialog.drawText(1, "鹰：尘封的妖魔守护，不要让人道之光照射在它的身上，否则它会复活的。它们是妖魔最忠实的奴仆，或许被尘封许久，已经看不太清他们的面目了。");
                    break;
                }
                dialog.drawText(0, "好恐怖的家伙，他怎么像死去了一样。");
                break;
            }
            case 13: {
                if (canvas.eagleFollows == 1) {
                    dialog.drawText(1, "鹰：长明灯已经熄灭很久了，人道之光能让其再次点燃。");
                    break;
                }
                dialog.drawText(0, "只是一盏熄灭的灯。");
                break;
            }
            case 14: {
                // dialogIndex advances only on a frame where drawText returns 0, and never past
                // index 4, so the "go find the old man" line repeats. Once hasKey is 1, an index
                // below 6 jumps to 6, which continues the dialogue through to the end.
                if (hasKey == 1 && dialogIndex < 6) {
                    dialogIndex = 6;
                }
                if (dialogIndex >= 13) break;
                if (!(dialog.drawText(-1, eagleDialogue[dialogIndex]) != 0 || dialogIndex == 4)) {
                    ++dialogIndex;
                }
                // This runs only on the call that reaches 13, because later calls leave at the
                // check above. Tile 68 becomes type 11, one of the walkableTiles, and eagleFollows
                // switches later hints to the eagle's lines.
                if (dialogIndex == 13) {
                    map.tiles[68] = 11;
                    canvas.eagleFollows = 1;
                }
                break;
            }
            case 15: {
                if (canvas.eagleFollows == 1) {
                    if (stage.state == 1) {
                        dialog.drawText(1, "鹰：这个地方有三个洞口，最好的办法是通过水晶将光线横着照在三个洞口前方。否则你无法进入洞中。");
                        break;
                    }

                    dialog.drawText(1, "鹰：要将光线照到洞口，不然你是无法进入洞中的。");
                    break;
                }
                dialog.drawText(0, "里面好黑呀……");
                break;
            }
            case 16: {
                // The -1 returned here is passed back by update as its own -1.
                if (dialog.drawText(0, "恭喜您！剑侠终于修复了三界之石，世界又开始恢复了往日的平静。感谢您下载剑侠光影传游戏。请您期待本游戏的下一集：逆风谷之迷。游戏结束，即将退出。") != 0) break;
                return -1;
            }
            case 17: {
                if (canvas.eagleFollows == 1) {
                    // The hint shows while any of the three beams is still missing.
                    if (!(godBeam == 0 || humanBeam == 0 || demonBeam == 0)) {
                        break;
                    }
                    dialog.drawText(1, "鹰：你看到上面三个洞口了吗？你必须使三个洞口都发射出光芒，这样才能照耀到三界之石上。只有将人、神、魔的光芒共同照射三界之石才能重新恢复世界的平静！");
                    break;
                }
                dialog.drawText(0, "这就是传说中的三界之石，只有将人、神、魔的光芒共同照射在上面才能重新恢复世界的平静，光芒从上方三个洞口分别进入。");
                break;
            }
        }

        return 0;
    }
}
