/*
 * Tests the sp3 panel by launching its main, finding the displayed JFrame and taking the first
 * component of its content pane as the panel under test. Helpers fill the three text fields and
 * dispatch a synthetic left mouse press, render the panel into an offscreen image, and test pixels
 * for pure white. The tests check the startup layout and defaults, redrawing at a clicked point,
 * refusal of bad input, stable repaints and re-centring after a resize, and the words built by sn
 * and snm1. @Before opens a fresh window for each test and @After disposes it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class sp3Test {
	JFrame fr;
	sp3 p;

	@Before
	public void lance() throws Exception {
		sp3.main(new String[0]);
		// The empty task waits until events already queued by main have run, so the frame exists
		// before it is searched.
		EventQueue.invokeAndWait(() -> {
		});
		// Keeps the last displayable frame, and the cast assumes it is a JFrame.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable())
				fr = (JFrame) f;
		p = (sp3) fr.getContentPane().getComponent(0);
	}

	@After
	public void ferme() {
		fr.dispose();
	}

	private BufferedImage dessin() throws Exception {
		BufferedImage im = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints on the event thread into an RGB image the size of the panel.
		EventQueue.invokeAndWait(() -> p.paint(im.getGraphics()));
		return im;
	}

	private void clic(String o, String n, String l, int x, int y) throws Exception {
		p.tor.setText(o);
		p.tfn.setText(n);
		p.tfl.setText(l);
		// The press runs synchronously, so the panel's handler has finished when clic returns.
		EventQueue.invokeAndWait(() -> p.dispatchEvent(
				new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	private boolean blanc(BufferedImage im, int x, int y) {
		// Only exact white counts: any other colour, including antialiased pixels, is false.
		return im.getRGB(x, y) == Color.white.getRGB();
	}

	// directions tracées à 3 pixels du point (x, y)
	private String cap(BufferedImage im, int x, int y) {
		// For example, a path leaving the point only eastward gives "E", and an untouched point
		// gives "".
		return (blanc(im, x, y - 3) ? "N" : "") + (blanc(im, x + 3, y) ? "E" : "")
				+ (blanc(im, x, y + 3) ? "S" : "") + (blanc(im, x - 3, y) ? "O" : "");
	}

	private void champs(String o, String n, String l) {
		// The fields show normalized values after a click: "s" becomes "S" and "4" becomes "4.0".
		assertEquals(o, p.tor.getText());
		assertEquals(n, p.tfn.getText());
		assertEquals(l, p.tfl.getText());
	}

	@Test
	public void demarrage() throws Exception {
		assertEquals("La symétrie perturbée sp3.java", fr.getTitle());
		assertEquals(1000, fr.getWidth());
		assertEquals(1000, fr.getHeight());
		assertEquals("Orientation initiale (N, S, O, E)", ((Label) p.getComponent(0)).getText());
		assertEquals("Itérations : ", ((Label) p.getComponent(2)).getText());
		assertEquals("Longueur d'un pas (en pixels)", ((Label) p.getComponent(4)).getText());
		champs("E", "2", "8.0");
		assertEquals(Color.black, p.lcalc.getBackground());
		int x = p.getWidth() / 2, y = p.getHeight() / 2;
		BufferedImage im = dessin();
		assertEquals("E", cap(im, x, y));
		// le mot 110 finit par un pas vers le nord en (x - 4, y - 36 .. y - 44)
		assertEquals(true, blanc(im, x - 4, y - 40));
	}

	@Test
	public void clicDessine() throws Exception {
		clic("s", "6", "4", 200, 300);
		champs("S", "6", "4.0");
		// The order-6 word has 2^6 − 1 = 63 characters.
		assertEquals(63, p.mvt.length());
		BufferedImage im = dessin();
		assertEquals("S", cap(im, 200, 300));
		// pas de 4 : le premier coin, vers le sud-est, vient à y + 8
		assertEquals(false, blanc(im, 200, 310));
		assertEquals(true, blanc(im, 201, 309));
		// The centre stays blank, so the drawing now starts at the clicked point.
		assertEquals("", cap(im, p.getWidth() / 2, p.getHeight() / 2));
	}

	@Test
	public void entreesFausses() throws Exception {
		clic("N", "3", "5", 300, 300);
		// An empty orientation, zero iterations and a negative step must leave the previous values
		// in place.
		clic("", "0", "-2", 300, 300);
		champs("N", "3", "5.0");
		clic("x", "1.5", "abc", 300, 300);
		champs("N", "3", "5.0");
		// un mot d'ordre 30 ne tient plus en mémoire
		clic("N", "30", "5", 300, 300);
		champs("N", "3", "5.0");
		// The order-3 word is unchanged, so none of the rejected clicks reached mvt.
		assertEquals("1101100", p.mvt);
		assertEquals("N", cap(dessin(), 300, 300));
	}

	@Test
	public void redessin() throws Exception {
		clic("O", "5", "6", 600, 400);
		int w = p.getWidth(), h = p.getHeight();
		// Two successive renders must match pixel for pixel.
		int[] a = dessin().getRGB(0, 0, w, h, null, 0, w);
		BufferedImage im = dessin();
		assertArrayEquals(a, im.getRGB(0, 0, w, h, null, 0, w));
		assertEquals("O", cap(im, 600, 400));
		fr.setSize(700, 600);
		EventQueue.invokeAndWait(fr::validate);
		// After the resize, the start point is expected back at the new centre.
		assertEquals("O", cap(dessin(), p.getWidth() / 2, p.getHeight() / 2));
	}

	@Test
	public void mot() {
		assertEquals("1", p.sn(1, ""));
		// sn(n, "") has length 2^n − 1: 1, 3, 15 and 1023 for n = 1, 2, 4 and 10.
		assertEquals("110", p.sn(2, ""));
		assertEquals("110110011100100", p.sn(4, ""));
		assertEquals(1023, p.sn(10, "").length());
		assertEquals("0", p.snm1(1, ""));
		assertEquals("100", p.snm1(2, ""));
	}
}
