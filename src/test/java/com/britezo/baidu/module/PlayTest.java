package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends ModuleTestBase {
    @Test
    public void playsVideoInPageAtRect() throws Exception {
        Call c = play("rect:{x:10,y:20,w:300,h:200}");
        assertEquals(0, c.last().getInt("index"));
        Call pos = call("{}");
        idle(1000);
        module.jsmethod_getCurrentPosition(pos);
        assertTrue(pos.last().toString(), pos.last().getLong("currentPosition") >= 1000);
    }
}
