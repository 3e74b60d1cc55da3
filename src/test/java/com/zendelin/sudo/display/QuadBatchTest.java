/*
 * Checks that drawPolygon with a five-point outline adds three triangles to a fresh QuadBatch,
 * reading the private batchData index count and the batch's count field through Peek.
 */
package com.zendelin.sudo.display;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zendelin.sudo.Sudo;
import com.zendelin.sudo.SudoConfig;

import java.lang.reflect.Proxy;

import org.junit.Test;

import host.Peek;

public class QuadBatchTest {

	@Test
	public void aPolygonAddsItsOwnTrianglesOnly() {
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class }, (p, m, a) -> null);
		Sudo.getHook().createInstance(new SudoConfig());
		QuadBatch batch = new QuadBatch();

		// A pentagon: five points, three triangles.
		float[] outline = { 0, 0, 10, 0, 12, 8, 5, 12, -2, 8 };
		batch.drawPolygon(new PolygonRenderable(new TextureRegion(), outline, new PolygonRenderable.VertexData(new float[10], 0, 0)));

		// Three triangles of three indices each give 9; indices for anything else drawn would make
		// the count larger.
		assertEquals(9, (int) Peek.field(Peek.field(batch, QuadBatch.class, "batchData"), QuadBatch.BatchBuffers.class, "indexCount"));
		assertEquals(3, (int) Peek.field(batch, QuadBatch.class, "count"));
	}
}
