/*
 * Static entry points for a face verification flow, in which most methods pass their arguments to
 * JniLib1660182853 with a fixed numeric selector (87 to 92) and return nothing or a cast result.
 * setObjectValue is the one routine written in plain Java. It builds a ParamsBean by reflection
 * and copies each entry of a JSON object into the public field of the same name.
 */
package com.ralmetra.contact;

import android.app.Activity;
import android.content.Context;

import com.symetor.facelib.bean.ParamsBean;
import com.symetor.facelib.impl.FaceInterface;
import com.symetor.identityverify.controller.IdentityVerifyController;
import com.ralmetra.entity.ExtensionConfig;
import com.ralmetra.face.callback.FaceVerifyCallback;
import com.fort.andJni.JniLib1660182853;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import json.lib.core.JsonParser;

public class VerifyAction
{
  private static final String TAG = "VerifyAction";
  private static ExtensionConfig mExtensionConfig;
  
  public VerifyAction()
  {
    JniLib1660182853.cV(this, 87);
  }
  
  /**
   * All five arguments go to JniLib1660182853.cV with selector 88, and nothing is returned to the
   * caller.
   */
  public static void executeZXBankFaceIndetify(Activity activity, FaceInterface faceInterface, String faceParams, String bizData, String extraData)
  {
    JniLib1660182853.cV(activity, faceInterface, faceParams, bizData, extraData, 88);
  }
  
  public static ExtensionConfig getFaceData()
  {
    return (ExtensionConfig)JniLib1660182853.cL(89);
  }
  
  /**
   * The result is what JniLib1660182853.cL yields for respData, extraData and selector 90, cast to
   * String.
   */
  private static String reGroupRespData(String respData, String extraData)
  {
    return (String)JniLib1660182853.cL(respData, extraData, 90);
  }
  
  public static void setFaceData(ExtensionConfig config)
  {
    JniLib1660182853.cV(config, 91);
  }
  
  public static ParamsBean setObjectValue(String json)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException
  {
    // The class is loaded by name and built through its no-argument constructor; setAccessible
    // lets this work even when that constructor is not public.
    Class<?> paramsClass = Class.forName("com.symetor.facelib.bean.ParamsBean");
    Constructor<?> constructor = paramsClass.getDeclaredConstructor();
    constructor.setAccessible(true);
    ParamsBean bean = (ParamsBean)constructor.newInstance();
    // Each JSON key must name a public field of ParamsBean, because getField finds only public
    // fields, inherited ones included. An unknown key throws NoSuchFieldException and stops the
    // fill part-way. A value whose type does not fit the field makes field.set throw
    // IllegalArgumentException.
    Iterator<Map.Entry<String, Object>> iterator = JsonParser.parseMap(json).entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, Object> entry = iterator.next();
      Field field = paramsClass.getField(entry.getKey());
      field.setAccessible(true);
      field.set(bean, entry.getValue());
    }
    // When the parsed map has no entries, the bean comes back just as its constructor left it.
    return bean;
  }
  
  public static void startFaceVerify(Context context, IdentityVerifyController controller, String verifyParams, String extraData, FaceVerifyCallback callback)
  {
    JniLib1660182853.cV(context, controller, verifyParams, extraData, callback, 92);
  }
}
