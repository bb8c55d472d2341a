<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:param name="pNombreClase"/>
  <xsl:template match="/*">
    <xsl:text>public class </xsl:text><xsl:value-of select="$pNombreClase"/><xsl:text> {&#10;</xsl:text>
    <xsl:for-each select="*">
      <xsl:text>    private String </xsl:text><xsl:value-of select="name()"/><xsl:text>;&#10;</xsl:text>
    </xsl:for-each>
    <xsl:text>}&#10;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
