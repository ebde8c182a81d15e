/*
 * JUnit 3 finds and runs each public method whose name starts with test. Two tests build a
 * one-pixel bitmap and check what NewsDetailActivity.flattenToOpaque gives back at that pixel. The
 * third parses a logon reply with Gson and reads its result fields.
 */
package gnnt.MEBS.FrameWork.junit;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.news_prodamation.activity.NewsDetailActivity;

import junit.framework.TestCase;

/** Checks of the app's own helpers, run on the device by MyJUnitExample. */
public class ExampleTestCase extends TestCase {

  public void testTransparentPixelTurnsWhite() {
    // A fully transparent pixel must come back white.
    Bitmap bitmap = Bitmap.createBitmap(new int[] {Color.TRANSPARENT}, 1, 1, Bitmap.Config.ARGB_8888);
    assertEquals(Color.WHITE, NewsDetailActivity.flattenToOpaque(bitmap).getPixel(0, 0));
  }

  public void testOpaquePixelKeepsItsColour() {
    // Color.rgb gives full alpha, so this pixel is already opaque and must keep its exact value.
    int colour = Color.rgb(10, 120, 200);
    Bitmap bitmap = Bitmap.createBitmap(new int[] {colour}, 1, 1, Bitmap.Config.ARGB_8888);
    assertEquals(colour, NewsDetailActivity.flattenToOpaque(bitmap).getPixel(0, 0));
  }

  public void testLogonReplyCarriesSessionAndKey() {
    // The JSON's result object maps onto LogonResult, so getResult yields both the base retCode
    // and the logon fields.
    LogonRepVO repVO = new Gson().fromJson(
        "{\"result\":{\"retCode\":5012,\"retMessage\":\"ok\",\"randomKey\":\"ab12\",\"moduleID\":\"11\"}}", LogonRepVO.class);
    assertEquals(5012, repVO.getResult().getRetCode());
    assertEquals("ab12", repVO.getResult().getRandomKey());
    assertEquals("11", repVO.getResult().getModuleID());
  }
}
