package research.ch.cern.unicos.wizard;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.parametershandling.ClassParameter;
import research.ch.cern.unicos.parametershandling.ParameterList;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.components.IncompatibleSpecsIcon;

/**
 * <p>
 * Will check whether the specs file has changed in the background and update the visibility of the incompatible
 * specs icons accordingly.
 * 
 */
public final class SpecsChangeListener
{

    /**
     * Appended to the plugin identifier to select the icon.
     */
    private final Object         wizardApplicationType;

    /**
     * The thread which runs in background and listens for changes related to specs file.
     */
    private Thread               thread           = null;

    /**
     * The plugins HashSet.
     */
    private final Set<String>    plugins;

    /**
     * Constructor.
     * 
     * @param plugins
     *            a HashSet containing the identifiers of the plugins currently running in the wizard.
     */
    public SpecsChangeListener( XMLConfigMapper config, Set<String> plugins )
    {
        this.wizardApplicationType = "";
        this.plugins = plugins;
    }

    /**
     * Constructor.
     * 
     * @param plugins
     *            a HashSet containing the identifiers of the plugins currently running in the wizard.
     * @param applicationType
     *            decides which icon to return based on the wizard type.
     */
    public SpecsChangeListener( XMLConfigMapper config, Set<String> plugins, Object applicationType )
    {
        // Joined into the icon key by string conversion, so a null type adds "null".
        this.wizardApplicationType = applicationType;
        this.plugins = plugins;
    }

    /**
     * Stop the thread.
     */
    public void stop()
    {
        if( thread != null )
        {
            thread.interrupt();
            // Clearing the reference makes a second stop() do nothing and lets run() start a fresh
            // thread.
            thread = null;
        }
    }

    /**
     * It runs the background thread.
     * 
     */
    public void run()
    {

        // Each call starts a new thread and overwrites the stored reference, so stop() reaches
        // only the most recent one.
        thread = new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {

                    XMLConfigMapper config =
                                    CoreManager.getITechnicalParameters().getXMLConfigMapper();
                    Map<String, IncompatibleSpecsIcon> pluginsIconMap =
                                    new HashMap<String, IncompatibleSpecsIcon>();
                    ParameterList pluginsList = (ParameterList) config
                                    .getNode( "/parameters/*[name='TechnicalData']/*[name='PluginsList']" );
                    List<Object> list = pluginsList.getItems();

                    // The icon map is built once. Plugins configured or loaded after the thread
                    // starts are never watched.
                    for ( final Object pluginParameterList : list )
                    {
                        if( pluginParameterList instanceof ParameterList )
                        {
                            try
                            {
                                String pluginId = ((ParameterList) pluginParameterList).getName();
                                /*
                                 * if plugin is not loaded in wizard, then we basically don't care about this one
                                 */
                                if( !plugins.contains( pluginId ) )
                                {
                                    continue;
                                }

                                // If the MainClass node is absent, the cast result is null and the
                                // next line throws. The outer catch then logs the error and the
                                // whole thread ends.
                                ClassParameter mainClassParameter =
                                                (ClassParameter) config
                                                                .getNode( "/parameters/*[name='TechnicalData']/*[name='PluginsList']/*[name='"
                                                                                + pluginId
                                                                                + "']//*[name='MainClass']" );
                                String mainClassName = null;
                                // A null or empty MainClass value falls back to its default value.
                                // A plugin whose main class cannot be loaded gets no map entry.
                                if( mainClassParameter.getValue() != null
                                                && !mainClassParameter.getValue().equals( "" ) )
                                {
                                    mainClassName = mainClassParameter.getValue();
                                }
                                else
                                {
                                    mainClassName = mainClassParameter.getDefaultValue();
                                }

                                /* check that the plugin's main class is available */
                                Class.forName( mainClassName );

                                IncompatibleSpecsIcon icon =
                                                IncompatibleSpecsIcon
                                                                .getIncompatibleSpecsIcon( pluginId
                                                                                + wizardApplicationType );

                                pluginsIconMap.put( pluginId, icon );
                            }
                            catch ( ClassNotFoundException e )
                            {
                                // if class not found, we don't care about the plugin, since it's not installed
                            }
                        }
                    }

                    /* check icons configuration status every 10 seconds */
                    while ( !Thread.currentThread().isInterrupted() )
                    {
                        // The config is fetched again each cycle, so a replaced configuration is
                        // picked up. A null config skips this cycle's check.
                        config = CoreManager.getITechnicalParameters().getXMLConfigMapper();

                        if( config != null )
                        {
                            /* get specs last modification info. */
                            String specsFileName =
                                            config.getApplicationParameter( "GeneralData:InstancesConfigurationFileName" );
                            String specsFilePath =
                                            AbsolutePathBuilder
                                                            .getApplicationPathParameter( "GeneralData:InstancesConfigurationFileName" );
                            File specsFile = new File( specsFilePath );
                            // File.lastModified returns 0 for a missing file, so a missing specs
                            // file is compared as the epoch time.
                            long specsFileLastModified = specsFile.lastModified();
                            GregorianCalendar calendar = new GregorianCalendar();
                            calendar.setTimeInMillis( specsFileLastModified );
                            XMLGregorianCalendar xmlCalendar = null;
                            try
                            {
                                xmlCalendar =
                                                DatatypeFactory.newInstance()
                                                                .newXMLGregorianCalendar( calendar );

                                /*
                                 * If the file used for instances generation is the same file as the one modified and
                                 * its lastModified attribute is the same as the lastModified attribute of the
                                 * instances config file, then the icon will be invisible
                                 */
                                for ( String pluginId : pluginsIconMap.keySet() )
                                {
                                    String generationFile =
                                                    config.getTechnicalParameter( pluginId
                                                                    + ":GenerationInfo:InstancesConfigurationFileName" );
                                    String lastModified =
                                                    config.getTechnicalParameter( pluginId
                                                                    + ":GenerationInfo:InstancesLastModified" );
                                    IncompatibleSpecsIcon icon = pluginsIconMap.get( pluginId );

                                    if( icon == null )
                                    {
                                        // A plugin for which getIncompatibleSpecsIcon returned
                                        // null is skipped.
                                        continue;
                                    }

                                    if( (generationFile == null) || generationFile.equals( "" )
                                                    || (lastModified == null) || lastModified.equals( "" ) )
                                    {
                                        /*
                                         * hide icon, because of the lack of GenerationInfo (and/or LastModified
                                         * tags).
                                         */
                                        icon.setVisible( false );
                                        continue;
                                    }

                                    // The icon is hidden only when generation used a file of the
                                    // same name, ignoring case, and the stored timestamp equals
                                    // the lexical XML form of the specs file's current
                                    // modification time. Any edit to the file changes that time
                                    // and shows the icon.
                                    if( specsFileName.equalsIgnoreCase( generationFile )
                                                    && xmlCalendar.toString().equals( lastModified ) )

                                    {
                                        icon.setVisible( false );
                                    }
                                    else
                                    {
                                        icon.setVisible( true );
                                    }
                                }
                            }
                            catch ( DatatypeConfigurationException e )
                            {
                                // A factory failure only skips this cycle, and polling continues.
                                e.printStackTrace();
                            }
                        }
                        // Polls every 10000 ms, i.e. 10 s. An interrupt from stop() during the
                        // sleep throws InterruptedException, which ends the thread without
                        // logging.
                        Thread.sleep( 10000 );
                    }
                }
                catch ( InterruptedException e )
                {
                }
                catch ( Exception e )
                {
                    // Any other exception, including one thrown while building the icon map, ends
                    // the thread after logging. Nothing restarts it.
                    UABLogger.getLogger( "UABLogger" ).log( Level.WARNING,
                                                            "SpecsChangeListener error: "
                                                                            + e.getMessage() );
                    e.printStackTrace();
                }

            }
        }, "SpecsChangeListenerThread" );

        thread.start();
    }

}
