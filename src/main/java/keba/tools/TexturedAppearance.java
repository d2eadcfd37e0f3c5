/*
 * Builds a Java 3D Appearance textured from an image file, loaded through a shared static image
 * observer that must be set before construction to take effect. If loading fails, a message is
 * printed and only coordinate generation remains.
 */
package keba.tools;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;

import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;

/** *textured* Appearance. */
  public class TexturedAppearance extends Appearance
  {
    static Component observer;
    
    public static void setImageObserver(Component imageObserver) { 
      observer = imageObserver;
    }

    public TexturedAppearance(String file) {
      // Set before the try block, so it stays even when loading fails.
      TexCoordGeneration TCG = new TexCoordGeneration();
      this.setTexCoordGeneration(TCG);
      try {
      TextureLoader loader = new TextureLoader(file,observer);
      ImageComponent2D image = loader.getImage();
      Texture2D texture = new Texture2D(Texture.BASE_LEVEL,Texture.RGBA,image.getWidth(),image.getHeight());
      texture.setImage(0,image);
      texture.setEnable(true);
      texture.setMagFilter(Texture.NICEST);
      this.setTexture(texture);
      TextureAttributes texAttr = new TextureAttributes();
      // MODULATE multiplies texture colour by the lit surface colour rather than replacing it.
      texAttr.setTextureMode(TextureAttributes.MODULATE);
      this.setTextureAttributes(texAttr);
      } catch (Exception e) {
        System.out.println(file+" could not be loaded!!!");
	System.out.println("  check README.txt");
      }
    }


  }
