/*
 * Parses musics.xml from the app assets once, inside a lazily created singleton. The parse fills
 * the root's line count, the ad settings and speed from the config element, and a list of Music
 * objects sorted by level and then by name. loadConfigs walks the root's children and builds each
 * music element through setMusicAttribute, which also loads the icon bitmap, and loadRhythm, which
 * builds per-note time arrays and parallel lane positions. Any exception during parsing is
 * swallowed. A bad file therefore leaves fields at null or 0, and the list holds only the music
 * added before the failure.
 */
package com.cyrinix.musicclick.resource;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyrinix.musicclick.util.Application;
import com.cyrinix.musicclick.view.Music;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameResource
{
    /**
     * Shared instance, created on the first instance() call.
     */
    private static GameResource __resource = null;

    private GameResource()
    {
        loadConfigs();
    }

    public static GameResource instance()
    {
        // Only the first call constructs the object and so parses the file; later calls return the
        // same object without re-reading it.
        if (__resource == null)
        {
            __resource = new GameResource();
        }
        return __resource;
    }

    /**
     * Public lists read by index through imageCount and getBitmapArray. This class adds nothing to
     * them.
     */
    public ArrayList<ArrayList<Bitmap>> __images = new ArrayList<ArrayList<Bitmap>>();
    public ArrayList<ArrayList<Rect>> __differences = new ArrayList<ArrayList<Rect>>();
    private String __publishId;
    private String __adURL;
    private String __adPosition;
    private ArrayList<Music> __alMusics = new ArrayList<Music>();
    private int __line;
    private int __speed;

    /**
     * 装载配置文件
     */
    private void loadConfigs()
    {
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            InputStream is = Application.LoadAssetFile(Constants.MUSIC_RESOURCE);
            Document doc;
            try
            {
                doc = dombuilder.parse(is);
            }
            finally
            {
                // Closing in finally releases the asset stream even when parsing throws.
                is.close();
            }
            Element root = doc.getDocumentElement();
            // getAttribute returns an empty string when the attribute is absent. parseInt then
            // throws, and the empty catch below leaves every config and music value unloaded.
            String sLine = root.getAttribute(Constants.ATTRIBUTE_LINE);
            System.out.println("Line:" + sLine);
            __line = Integer.parseInt(sLine);
            System.out.println("root + " + root.getTagName());
            NodeList nodes = root.getChildNodes();
            if (nodes != null)
            {
                // Root children include whitespace text nodes. The name checks below skip them,
                // because no text node is named config or music.
                for (int j = 0; j < nodes.getLength(); j++)
                {
                    Node node = nodes.item(j);
                    if (node.getNodeName().equalsIgnoreCase(Constants.NODE_CONFIG))
                    {
                        NodeList configs = node.getChildNodes();
                        if (configs != null)
                        {
                            for (int i = 0; i < configs.getLength(); i++)
                            {
                                Node config = configs.item(i);
                                // Every config child is tested against all four names. A repeated
                                // tag overwrites the earlier value.
                                if (config.getNodeName().equalsIgnoreCase(Constants.NODE_PUBLISHID))
                                {
                                    __publishId = getNodeValue(config);
                                }
                                if (config.getNodeName().equalsIgnoreCase(Constants.NODE_AD_URL))
                                {
                                    __adURL = getNodeValue(config);
                                }
                                if (config.getNodeName().equalsIgnoreCase(Constants.NODE_ADVIEW_POSITION))
                                {
                                    __adPosition = getNodeValue(config);
                                }
                                if (config.getNodeName().equalsIgnoreCase(Constants.NODE_SPEED))
                                {
                                    // Non-numeric speed text throws, which abandons the rest of
                                    // the parse.
                                    String speed = getNodeValue(config);
                                    __speed = Integer.parseInt(speed);
                                }
                            }
                        }
                    }
                    if (node.getNodeName().equalsIgnoreCase(Constants.NODE_MUSIC))
                    {
                        Music music = new Music();
                        setMusicAttribute(music, node);
                        NodeList nodeMusics = node.getChildNodes();
                        if (nodeMusics != null)
                        {
                            for (int i = 0; i < nodeMusics.getLength(); i++)
                            {
                                Node nodeRhythm = nodeMusics.item(i);
                                if (nodeRhythm.getNodeName().equalsIgnoreCase(Constants.NODE_RHYTHM))
                                {
                                    loadRhythm(nodeRhythm, music);
                                }
                            }
                        }
                        __alMusics.add(music);
                    }
                    // The sort runs after each root child, text nodes included, so the list is
                    // already ordered wherever the loop stops.
                    Collections.sort(__alMusics,comparator);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Levels are compared as numbers, not strings: levels "2" and "10" sort 2 first, and equal
     * levels fall back to name order. A non-numeric level makes parseInt throw during the sort,
     * and the handler in loadConfigs swallows it.
     */
    Comparator<Music> comparator = new Comparator<Music>()
    {
        public int compare(Music m1, Music m2)
        {
            int level1 = Integer.parseInt(m1.get__musicLevel());
            int level2 = Integer.parseInt(m2.get__musicLevel());
            return level1!=level2 ? (level1-level2) : m1.get__musicName().compareTo(m2.get__musicName());
        }
    };

    /**
     * 为音乐填充属性
     */
    public void setMusicAttribute(Music m, Node node)
    {
        // getNamedItem returns null for a missing attribute, so the getNodeValue call throws
        // NullPointerException. That exception escapes to loadConfigs and stops the parse.
        m.set__musicFile(node.getAttributes().getNamedItem(Constants.ATTRIBUTE_MUSIC_FILE).getNodeValue());
        m.set__musicIcon(node.getAttributes().getNamedItem(Constants.ATTRIBUTE_MUSIC_ICON).getNodeValue());
        m.set__musicLevel(node.getAttributes().getNamedItem(Constants.ATTRIBUTE_MUSIC_LEVEL).getNodeValue());
        m.set__musicName(node.getAttributes().getNamedItem(Constants.ATTRIBUTE_MUSIC_NAME).getNodeValue());
        // The icon path is read back after being set, so the bitmap comes from the musicIcon
        // attribute.
        Bitmap bmp = Application.loadAssetImage(m.get__musicIcon());
        m.set__bmpIcon(bmp);
    }

    /**
     * 装载音律节点
     */
    public void loadRhythm(Node node, Music m)
    {
        NodeList points = node.getChildNodes();
        int[][] times;
        int[] positions;
        Node nodePoint;
        if (points != null)
        {
            System.out.println("load RHYTHM--------");

            // The arrays are sized to all child nodes, text included, and trimmed to the j matched
            // points afterwards. For example, three point elements separated by whitespace give 7
            // children, arrays of 7, j = 3, and final arrays of length 3.
            times = new int[points.getLength()][];
            positions = new int[points.getLength()];
            int j = 0;
            for (int i = 0; i < points.getLength(); i++)
            {
                nodePoint = points.item(i);
                if (nodePoint.getNodeName().equalsIgnoreCase(Constants.NODE_POINT))
                {
                    System.out.println("NODE POINT------------");
                    int[] temp;
                    // Flag "2" yields a two-element entry [time1, time2]. A missing flag or any
                    // other value yields the single element [time].
                    if (nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_FLAG) != null
                            && nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_FLAG).getNodeValue().equalsIgnoreCase("2"))
                    //用于识别长短音
                    {
                        temp = new int[]{
                                Integer.parseInt(nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_TIME_ONE).getNodeValue()),
                                Integer.parseInt(nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_TIME_TWO).getNodeValue())
                        };
                        System.out.println("flag != null && 2");
                    }
                    else
                    {
                        temp = new int[]{
                                Integer.parseInt(nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_POINT_TIME)
                                        .getNodeValue())
                        };
                        System.out.println("flag == null || 1");
                    }
                    // positions and times share index j, so position k belongs to time entry k.
                    positions[j] = Integer.parseInt(nodePoint.getAttributes().getNamedItem(Constants.ATTRIBUTE_POINT_POSITION)
                            .getNodeValue());
                    times[j] = temp;

                    j++;
                }
            }
            // Copying only the first j entries drops the unused slots left by non-point children.
            int[][] t = new int[j][];
            System.arraycopy(times, 0, t, 0, j);
            m.set__points(t);
            int[] p = new int[j];
            System.arraycopy(positions, 0, p, 0, j);
            m.set__positions(p);
        }
    }


    /**
     * Walks the children in order and returns the first value that is not blank, with its
     * surrounding whitespace kept. It returns an empty string when there are no children or none
     * has non-blank text.
     */
    private String getNodeValue(Node node)
    {
        Node child = node.getFirstChild();
        String sValue = "";
        for (; child != null; child = child.getNextSibling())
        {
            sValue = child.getNodeValue();
            if (!sValue.trim().equals(""))
            {
                return sValue;
            }
        }
        return "";
    }

    /**
     * Valid indexes for getBitmapArray run from 0 to this count minus one. Anything outside that
     * range throws IndexOutOfBoundsException from ArrayList.
     */
    public int imageCount()
    {
        return __images.size();
    }

    public ArrayList<Bitmap> getBitmapArray(int index)
    {
        return __images.get(index);
    }

    public String getPublishId()
    {
        return __publishId;
    }

    public String getAdUrl()
    {
        return __adURL;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by every later
     * caller.
     */
    public ArrayList<Music> getMusics()
    {
        return __alMusics;
    }

    public int getLine()
    {
        return __line;
    }

    public String getAdPosition()
    {
        return __adPosition;
    }

    /**
     * Replaces the ad position parsed from the config element.
     */
    public void set__adPosition(String __adPosition)
    {
        this.__adPosition = __adPosition;
    }

    /**
     * Stays 0 when the config element has no speed child.
     */
    public int getSpeed()
    {
        return __speed;
    }
}
