package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class DeviceInfo {

   private String DV;
   private Map<String, Object> DD;
   private Map<String, String> DPNA;
   private List<String> SW;

   /**
    * @return the DV
    */
   public String getDV() {
      return DV;
   }

   /**
    * @param DV the DV to set
    */
   public void setDV(String DV) {
      this.DV = DV;
   }

   /**
    * @return the DD
    */
   public Map<String, Object> getDD() {
      return DD;
   }

   /**
    * @param DD the DD to set
    */
   public void setDD(Map<String, Object> DD) {
      this.DD = DD;
   }

   /**
    * @return the DPNA
    */
   public Map<String, String> getDPNA() {
      return DPNA;
   }

   /**
    * @param DPNA the DPNA to set
    */
   public void setDPNA(Map<String, String> DPNA) {
      this.DPNA = DPNA;
   }

   /**
    * @return the SW
    */
   public List<String> getSW() {
      return SW;
   }

   /**
    * @param SW the SW to set
    */
   public void setSW(List<String> SW) {
      this.SW = SW;
   }
}
