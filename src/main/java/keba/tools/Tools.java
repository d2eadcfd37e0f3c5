package keba.tools;

/** All useful tools (static) **/

public class Tools
{

 /** parameters for output **/
 final static public int precission = 6;

 /** Transforms a float-value into a short string value
  * @param f float to transform
  * @return precission-length shortened string
  **/
 public static String str(float f) {
   // Without this, tiny values print in exponent form, for example "1.0E-4", and truncation would
   // lose the exponent.
   if (Math.abs(f) < Math.pow(10,-3) && f!=0) return "0.00..";
   // Truncates without rounding: 3.14159265f gives "3.1415927", cut to "3.1415".
   if (String.valueOf(f).length() <= precission) 
     return String.valueOf(f); 
   else return String.valueOf(f).substring(0,precission);
 }

 /** Transforms a float-value into a short string value
  * @param f float to transform
  * @param precission maximum number of chars the string should have
  * @return precission-length shortened string
  **/
 public static String str(float f, int precission) {
   // Unlike str(float), tiny values are not replaced here.
   if (String.valueOf(f).length() <= precission) 
     return String.valueOf(f); 
   else return String.valueOf(f).substring(0,precission);
 }

 /** Transforms a string 
  * @param s string to transform
  * @param precission maximum number of chars the string should have
  * @return precission-length shortened string
  **/
 public static String str(String s, int precission) {
   if (s.length() <= precission) 
     return s; 
   else return s.substring(0,precission);
 }
 

 /** returns the index of the biggest value in v **/
 public static int getMax(float[] v) {
  // Stays -1 for an empty array or when no value exceeds -Float.MAX_VALUE, such as all NaN; ties
  // keep the first index.
  int maxi=-1;
  float maxval=-Float.MAX_VALUE;
  for(int i=0;i<v.length;i++) {
    if (v[i] > maxval) {
      maxval = v[i];
      maxi=i;
    }
  }
  return maxi;
 }

 /** Transforms a long-value into a string value
  * @param l long to transform
  * @return string
  **/
 public static String str(long l) { return String.valueOf(l); }

 public static String showVec(float[] v) {
   String s = new String();
   for(int i=0;i<v.length;i++) {
     s = s+str(v[i])+" ";
   }
   s=s+"\n";
   return s;
 }


}
